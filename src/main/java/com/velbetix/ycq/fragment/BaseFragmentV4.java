/*
 * Same lifecycle as BaseFragment, but on the support-library Fragment and with public fields. The
 * requestId comes from a static counter, so each new instance's id is strictly greater than the
 * one before it.
 */
package com.velbetix.ycq.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.ImageLoader;
import unnamed.UiUtils;

public class BaseFragmentV4 extends Fragment {


    public View rootView;
    public ImageLoader requestQueue;
    public long requestId;
    /** The last requestId taken: pages made in one millisecond still get an id each. */
    private static long lastRequestId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: two pages created while the clock reads 5000 get 5000 and then max(5000, 5001)
        // = 5001. A later clock reading of 5003 is used as is.
        requestId = Math.max(DateUtils.getChinaTimeMillis(), lastRequestId + 1);
        lastRequestId = requestId;
        requestQueue = new ImageLoader();
    }

    @Override
    public void onDestroy() {
        DataRepository.getInstance().clearEntity(requestId);
        UiUtils.recycleViewTree(rootView);
        super.onDestroy();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        requestQueue.cancelAll();
    }

}
