/*
 * Uploads one local image file to the "daebakcoupon" S3 bucket under the key "msgkey/filename",
 * marks it publicly readable, and returns an http URL for it built from the bucket's region, or
 * null when any step throws.
 */
package com.zennerix.daebakcoupon.http;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.zennerix.daebakcoupon.util.WriteFileLog;

import java.io.File;

public class AWSImageUploadSample {
    
   public String SendImg(String msgkey,String imgpath) {

        String imgurl = null;

        BasicAWSCredentials awsCredentials = new BasicAWSCredentials(
                "YOUR_AWS_ACCESS_KEY", "YOUR_AWS_SECRET_KEY");
        try {
            AmazonS3 s3 = new AmazonS3Client(awsCredentials);
            String bucketName = "daebakcoupon";
            File imgFile = null;
            imgFile = new File(imgpath);
            
            // The one-element array wraps the single file, so the loop body runs exactly once.
            File[] listOfFiles = new File[1] ;

            listOfFiles[0] = imgFile;
            
            for (File file : listOfFiles) {
                    PutObjectRequest putObjectRequest = new PutObjectRequest(
                            bucketName, msgkey + "/" + file.getName(), file);

                    // The PublicRead canned ACL lets the object be fetched without credentials,
                    // which is what makes the returned URL usable directly.
                    putObjectRequest.setCannedAcl(CannedAccessControlList.PublicRead);
                    // The URL is built before the upload; if putObject then throws, the catch
                    // resets it to null. For msgkey "m1" and path "/sd/a.jpg" the key is
                    // "m1/a.jpg".
                    imgurl = "http://s3-" + s3.getBucketLocation(bucketName) + ".amazonaws.com/daebakcoupon/"+msgkey+"/"+ file.getName();
                    s3.putObject(putObjectRequest);
                
            }
        }
        catch (Exception e) {
            WriteFileLog.writeException(e);
            imgurl = null;
        }
        return imgurl;
    }
}
