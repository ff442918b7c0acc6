/*
 * Shows the shop's decoration resources in a vertical list and refreshes it from ConfigHelper
 * whenever a DecorateUpdateEvent arrives on the app bus. Binding creates the adapter, fills the
 * list from the bean already held, and then calls ConfigHelper.loadDecorate so a later event can
 * update it. A result for request code 37 clears the adapter's selection and hands the returned
 * group to the host ShopActivity with the value 2.
 */
package com.prisario.photoeditor.fragment.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.ShopResourcesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.ResourceBean;
import com.lb.library.DensityUtils;

import app.photo.config.ConfigHelper;

import event.DecorateUpdateEvent;

import decoration.SpaceItemDecoration;

import com.squareup.otto.Subscribe;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ShopDecorateFragment extends BaseFragment {

    private ShopResourcesAdapter shopResourcesAdapter;

    @Subscribe
    public void onDecorateUpdate(DecorateUpdateEvent event) {
        // The bean is read here rather than taken from the event, so the direct call with null
        // from onBindView works. A missing bean leaves the list as it was.
        ResourceBean decorateBean = ConfigHelper.getDecorateBean();
        if (decorateBean == null) {
            return;
        }
        shopResourcesAdapter.updateResources(decorateBean.getDecorates());
    }

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragment_shop_resources;
    }

    @Override
    public boolean isRegisterAppBus() {
        // Registers the fragment on the app bus so onDecorateUpdate receives events.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            shopResourcesAdapter.resetSelection();
            String group = data.getStringExtra("key_use_group");
            ((ShopActivity) mActivity).useResource(2, group);
        }
    }

    @Override
    public void onBindView(@NonNull View view, @NonNull LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        RecyclerView rvDecorate = view.findViewById(ViewIds.recycler_view);
        // The adapter is created before onDecorateUpdate is first called, because that method
        // dereferences it. The 2 matches the value given to useResource.
        shopResourcesAdapter = new ShopResourcesAdapter((ShopActivity) mActivity, this, 2);
        rvDecorate.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        int space = DensityUtils.dp2px(mActivity, 8);
        rvDecorate.addItemDecoration(new SpaceItemDecoration(space, false, true, space, space));
        rvDecorate.setAdapter(shopResourcesAdapter);
        // Fills the list from cached data before the load below finishes.
        onDecorateUpdate(null);
        ConfigHelper.loadDecorate();
    }
}
