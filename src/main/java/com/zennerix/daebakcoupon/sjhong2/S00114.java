/*
 * Shows a grid of thumbnails from the IMGLIST extra, under a title from the TITLE extra. Tapping a
 * cell opens S00114_ImageViewer with the same list and the tapped position, and the back control
 * finishes this activity.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brainyxlib.BrUtilManager;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.item.ItemThumb;
import com.zennerix.daebakcoupon.main.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class S00114 extends BaseActivity {
    /**
     * Extra keys that S00114_ImageViewer also uses to read the list.
     */
    public static final String IMGLIST = "IMGLIST";
    public static final String TITLE = "TITLE";
    private ArrayList<ItemThumb> arrImg;
    GridView mGridView;
    private S00114_adapter mS00114_adapter;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrUtilManager.getInstance().onActivityNoTitle(this);
        setContentView(R.layout.s00114);
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S00114.this.finish();
            }
        });
        mGridView = (GridView) findViewById(R.id.gridview);
        tvTitle = (TextView) findViewById(R.id.titleText);

        getImageList();

    }

    /**
     * If reading the extras throws, for example on a cast of an extra that is not an ArrayList,
     * the grid falls back to an empty list. A missing IMGLIST extra gives a null list, which is
     * passed on to the adapter as is.
     */
    private void getImageList() {

        try {
            Intent intent = getIntent();
            Serializable list = intent.getSerializableExtra(IMGLIST);
            arrImg = (ArrayList) list;
            // String concatenation turns a missing title into the text "null".
            tvTitle.setText(""+intent.getStringExtra(TITLE));
        } catch (Exception e) {
            arrImg = new ArrayList<ItemThumb>();
            e.printStackTrace();
        }
        mS00114_adapter = new S00114_adapter(this, arrImg);
        mGridView.setAdapter(mS00114_adapter);
        mGridView.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public void OnReceiveMsgFromActivity(int msgID, Object param1, Object param2) {

    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent i = new Intent(S00114.this, S00114_ImageViewer.class);
            // The whole list is passed, and POSITION indexes into it, so the viewer opens on the
            // tapped cell.
            i.putExtra(IMGLIST, arrImg);
            i.putExtra(S00114_ImageViewer.POSITION, position);
            startActivity(i);
        }
    };

}
