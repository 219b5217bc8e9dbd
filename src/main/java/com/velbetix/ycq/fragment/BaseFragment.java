/*
 * Base lifecycle for framework fragments. onCreate stamps a requestId from
 * DateUtils.getChinaTimeMillis and creates an ImageLoader, and onStop cancels that loader's work.
 * onDestroy passes requestId to DataRepository.clearEntity and recycles rootView, which subclasses
 * assign.
 */
package com.velbetix.ycq.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.ImageLoader;
import unnamed.UiUtils;

public class BaseFragment extends Fragment {


    protected View rootView;
    protected ImageLoader requestQueue;
    protected long requestId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = DateUtils.getChinaTimeMillis();
        requestQueue = new ImageLoader();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while rootView still refers to the tree the subclass
        // inflated.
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
