/*
 * Drives a search bar found through an IViewFinder. Every edit of the text field is reported to
 * the listener; startSearch shows the bar and opens the keyboard, and cancelSearch hides the
 * keyboard and the bar and empties the field. The cancel and clear views route their clicks
 * through onClick.
 */
package com.obrora.commonbase.viewhelper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.obrora.commonbase.R;
import com.obrora.commonbase.SoftInputHelper;
import com.obrora.commonbase.widget.IViewFinder;

public class SearchViewHelper implements View.OnClickListener {
    Context context;
    ISearchViewListner listner;
    View rootView;
    EditText etSearch;
    public SearchViewHelper(Context context, IViewFinder finder, ISearchViewListner listner)
    {
        this.context = context;
        this.listner = listner;
        // initView needs rl_search, tv_searchcancel, et_search and tv_clear to be findable, and
        // must finish before startSearch or cancelSearch use rootView and etSearch.
        initView(finder);
    }

    public interface ISearchViewListner
    {
        public void onTextChange(String text);

        public void onStartSearch();

        public void onCancelSearch();
    }

    public void initView(IViewFinder finder)
    {
        rootView =  finder.findViewById(R.id.rl_search);
        finder.findViewById(R.id.tv_searchcancel).setOnClickListener(this);
        etSearch = (EditText)finder.findViewById(R.id.et_search);
        finder.findViewById(R.id.tv_clear).setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field rather than the Editable, giving the full current text on every
                // change, including clears from the tv_clear button.
                String text = etSearch.getText().toString();
                listner.onTextChange(text);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_searchcancel)
        {
            cancelSearch();
        }
        else if(id == R.id.tv_clear)
        {
            etSearch.setText("");
        }
    }

    public void startSearch()
    {
        rootView.setVisibility(View.VISIBLE);
        SoftInputHelper.lanuchSoftInput(context, etSearch, false);
        listner.onStartSearch();
    }

    public void cancelSearch()
    {
        SoftInputHelper.hideSoftInput(context, etSearch);
        rootView.setVisibility(View.GONE);
        // Clearing runs before onCancelSearch, so the listener first gets onTextChange with an
        // empty string and then the cancel.
        etSearch.setText("");
        listner.onCancelSearch();
    }

    public boolean isVisiable()
    {
        // False after cancelSearch, which sets GONE, and true after startSearch.
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void closeSoftInputer()
    {
        SoftInputHelper.hideSoftInput(context, etSearch);
    }
}
