/*
 * Turns an object's fields into form name/value pairs by reflection. Each pair is named after its
 * field, and its value comes from String.valueOf. A lazily created shared instance is reached
 * through getInstance.
 */
package com.zennerix.daebakcoupon.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NameValuePairCreator {
	private static String TAG  = "NameValuePairCreator";
	private static NameValuePairCreator instance = null;

	public static NameValuePairCreator getInstance()
	{
		if(null == instance)
		{
			instance = new NameValuePairCreator();
		}
		return instance;
	}

	public ArrayList<NameValuePair> getDataList(Object obj)
	{
		ArrayList<NameValuePair> data_list = new ArrayList<NameValuePair>();
		try{
			// getDeclaredFields returns only fields declared on the runtime class, private and
			// static ones included but no inherited ones, in no guaranteed order. setAccessible
			// lets private values be read.
			Field[] fields = obj.getClass().getDeclaredFields();

			for(int i=0; i < fields.length; i++)
			{
				fields[i].setAccessible(true);
				// Null fields and fields whose text is empty are skipped, so an int of zero is
				// still sent as "0".
				if(fields[i].get(obj) != null)
                {
                    if(!String.valueOf(fields[i].get(obj)).equals(""))
                    {
                        BasicNameValuePair pair = new BasicNameValuePair(fields[i].getName(),
                                String.valueOf(fields[i].get(obj)));
                        data_list.add(pair);
                    }
                }
			}

			// Values may hold passwords or other secrets, so only the keys are logged
			for (int j = 0; j < data_list.size(); j++) {
				Log.d(TAG, "key = " + data_list.get(j).getName());
			}


		}
		catch(Exception e)
		{
			// A failure such as a null obj is only printed, and the list gathered so far is
			// returned, which may be empty.
			e.printStackTrace();
		}

		return data_list;
	}

}
