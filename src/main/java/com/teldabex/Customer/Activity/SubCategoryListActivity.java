/*
 * Shows the subcategories handed over in the "subCategoryList" extra in a two-column grid, with
 * the "selectedCategory" extra as the title; nothing is fetched over the network here. Tapping a
 * subcategory opens SubSubCategoryListActivity with that subcategory's ids and name. Submitting a
 * word in the toolbar search bar opens SearchProductCategoryListActivity. onCreate must read the
 * extras before initToolbar, which writes selectedCategory into the title. It must also call
 * initToolbar before attaching the listeners, because initToolbar is where the search views are
 * found.
 */
package com.teldabex.Customer.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldabex.Customer.Adapter.SubCategorylistAdapter;
import com.teldabex.Customer.Model.SubCategoryListModel;
import com.teldabex.Utils.Global;
import com.teldabex.Utils.Tools;
import com.teldabex.farmersvendor.R;

import java.util.ArrayList;

public class SubCategoryListActivity extends AppCompatActivity{
    Toolbar toolbar;
    Global global;
    String selectedCategory="";
    AppBarLayout toolbarLv,toolbarSearch;
    LinearLayout lvSearchLayout,lvNoRecordView,lvSearchBack;
    EditText edtSearchProduct;
    RelativeLayout relSearchProduct;
    RecyclerView rvVendorList;
    SubCategorylistAdapter subCategorylistAdapter;
    /**
     * Keeps this empty list if the activity starts without extras; otherwise it is replaced by the
     * list from the intent.
     */
    ArrayList<SubCategoryListModel> subcategoryListModels=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendorlist);
        global=new Global(SubCategoryListActivity.this);
        try {
            Bundle extra = getIntent().getExtras();
            if(extra != null) {
                // The cast checks only that the extra is a Serializable list; the element type is
                // not checked until items are read in the click handler.
                subcategoryListModels = (ArrayList<SubCategoryListModel>)getIntent().getSerializableExtra("subCategoryList");
                selectedCategory=extra.getString("selectedCategory");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Tools.systemBarLolipop(this);
        initToolbar();
        initComponents();
        // The adapter is built once from the handed-over list and is never reloaded, because this
        // screen has no fetch of its own.
        subCategorylistAdapter = new SubCategorylistAdapter(SubCategoryListActivity.this, subcategoryListModels);
        rvVendorList.setAdapter(subCategorylistAdapter);

        subCategorylistAdapter.setOnItemClickListener(new SubCategorylistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int caseType) {
               // Only caseType 1 navigates; the list index comes straight from the adapter and is
               // used against the same list passed to it.
               if(caseType==1) {
                   SubCategoryListModel selectedSubCat = subcategoryListModels.get(position);
                   Log.e("111", selectedSubCat.getCategory_id()+"_");
                   Intent dashboardintent = new Intent(SubCategoryListActivity.this, SubSubCategoryListActivity.class);
                   // The model keeps the subcategory's own id in category_id and its parent's in
                   // sub_category_id, so "selectedCategoryid" carries the tapped subcategory's id,
                   // which SubSubCategoryListActivity loads.
                   dashboardintent.putExtra("selectedSubCategoryid", selectedSubCat.getSub_category_id());
                   dashboardintent.putExtra("selectedCategoryid", selectedSubCat.getCategory_id());
                   dashboardintent.putExtra("selectSubCategoryName", selectedSubCat.getSub_category_name());
                   startActivity(dashboardintent);
                   overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
               }
            }
        });
        lvSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbarLv.setVisibility(View.VISIBLE);
                toolbarSearch.setVisibility(View.GONE);
                global.hideKeyboard(SubCategoryListActivity.this);
            }
        });
        relSearchProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a word made only of spaces count as empty, so it gets the toast
                // instead of opening a search.
                String searchWord=edtSearchProduct.getText().toString().trim();
                if(searchWord.length()>0){
                    toolbarLv.setVisibility(View.VISIBLE);
                    toolbarSearch.setVisibility(View.GONE);
                    global.hideKeyboard(SubCategoryListActivity.this);
                    edtSearchProduct.setText("");

                    // The search runs in SearchProductCategoryListActivity, which takes its word
                    // from the "searchWord" extra.
                    Intent intent = new Intent(SubCategoryListActivity.this,SearchProductCategoryListActivity.class);
                    intent.putExtra("searchWord", searchWord);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else{
                    global.showToast("Please enter product name");
                }
            }
        });
    }

    private void initComponents() {
        rvVendorList= findViewById(R.id.rvVendorList);
        // Two columns, so items are laid out in pairs across each row.
        rvVendorList.setLayoutManager(new GridLayoutManager(this, 2));
        rvVendorList.setHasFixedSize(true);
        lvNoRecordView= findViewById(R.id.lvNoRecordView);
    }
    /**
     * Binds both app bars and the search views as well as the toolbar, then sets the title from
     * selectedCategory. The title is blank if that extra was missing.
     */
    public void initToolbar() {

        toolbarLv= findViewById(R.id.toolbarLv);
        toolbarSearch= findViewById(R.id.toolbarSearch);
        lvSearchLayout= findViewById(R.id.lvSearchLayout);
        lvSearchBack= findViewById(R.id.lvSearchBack);
        edtSearchProduct= findViewById(R.id.edtSearchProduct);
        relSearchProduct= findViewById(R.id.relSearchProduct);

        toolbar = findViewById(R.id.toolbar);
        TextView tvToolbarTitle= toolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(selectedCategory);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // Hides the normal toolbar and shows the search bar with the keyboard; lvSearchBack
            // reverses this.
            toolbarLv.setVisibility(View.GONE);
            toolbarSearch.setVisibility(View.VISIBLE);
            showSoftKeyboard(edtSearchProduct);
            return true;
        }

        if (id == android.R.id.home) {
            // The up arrow goes through onBackPressed so it plays the same reverse slide as the
            // Back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so this screen slides out the opposite way to how it slid
        // in.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
