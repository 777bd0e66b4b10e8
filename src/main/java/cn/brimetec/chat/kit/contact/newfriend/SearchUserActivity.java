/*
 * Hosts SearchUserFragment under a search box and forwards the box's text to it. Every edit
 * updates the fragment's keyword and search row, while a submit sets the keyword and also runs the
 * search.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dayu.ppy.R;

/**
 * Search box above SearchUserFragment: typing shows the search row, submitting searches.
 */
public class SearchUserActivity extends WfcBaseActivity {
    @BindView(R.id.search_user)
    SearchView searchView;

    private SearchUserFragment searchUserFragment;

    @Override
    protected void afterViews() {
        top_title.setText("添加好友");
        searchUserFragment = new SearchUserFragment();
        // commitNow applies the replace before afterViews goes on, rather than queuing it.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.searchContainerFrameLayout, searchUserFragment)
                .commitNow();
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("手机号/昵称");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchUserFragment.setKeyword(query);
                searchUserFragment.search();
                // Returning true marks the submit as handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchUserFragment.setKeyword(newText);
                // Typing alone never searches; it only resets the fragment to show the search row
                // for the new text.
                return true;
            }
        });
    }

    @Override
    protected int contentLayout() {
        return R.layout.search_user_activity;
    }
}
