/*
 * Lists template categories from ConfigHelper's template bean by their localized names. Tapping a
 * row returns its position as key_open_index with RESULT_OK. The list first fills from whatever
 * bean is cached, then ConfigHelper.loadTemplate is called, and each TemplateUpdateEvent re-reads
 * the bean and refreshes the adapter. The holder and adapter both read the activity's templateBean
 * field directly, so row count and row text come from the same bean.
 */
package com.prisario.photoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.TemplateBean;

import event.TemplateUpdateEvent;

import app.editor.config.LocaleUtils;
import app.photo.config.ConfigHelper;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.squareup.otto.Subscribe;

public class TemplateCategoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    private TemplateBean templateBean;

    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        // When no bean is available, the field becomes null and the adapter is not notified;
        // getItemCount reports 0 for a null bean.
        templateBean = ConfigHelper.getTemplateBean();
        if (templateBean == null) {
            return;
        }
        categoryAdapter.notifyDataSetChanged();

    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CategoryAdapter(this);
        recyclerView.setAdapter(categoryAdapter);
        // Called with a null event to fill the list from the cached bean before loading starts.
        onTemplateUpdate(null);
        ConfigHelper.loadTemplate();

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_template_category;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvType;
        private TemplateBean.Type type;

        public CategoryHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(ViewIds.tv_type);
            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            // The position indexes the bean's type list, whose size getItemCount reported.
            this.type = templateBean.getTypes().get(position);
            // The category name is localized using the bean's language list.
            tvType.setText(LocaleUtils.getLocalizedString(type.getType(), templateBean.getLanguages()));
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The adapter position equals the index in the bean's type list, which the caller
            // receives before this screen closes.
            intent.putExtra("key_open_index", getAdapterPosition());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public class CategoryAdapter extends RecyclerView.Adapter {
        public Context context;

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Zero rows until a bean exists.
            return templateBean == null ? 0 : templateBean.getTypes().size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((CategoryHolder) holder, position);

        }

        public void bindHolder(CategoryHolder holder, int position) {
            holder.bind(position);
        }

        @NonNull
        @Override
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CategoryHolder(LayoutInflater.from(context).inflate(LayoutIds.item_template_category, parent, false));
        }
    }
}
