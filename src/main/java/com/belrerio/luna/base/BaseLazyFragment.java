package com.belrerio.luna.base;

import androidx.viewbinding.ViewBinding;

/**
 * BaseFragment whose onLazyLoad runs once, on the first onResume after its view is created.
 */
public abstract class BaseLazyFragment<VB extends ViewBinding> extends BaseFragment<VB> {

    private boolean isFirstLoad = true;

    /**
     * 首次可见时加载
     */
    protected abstract void onLazyLoad();

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad) {
            isFirstLoad = false;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirstLoad = true;
    }
}
