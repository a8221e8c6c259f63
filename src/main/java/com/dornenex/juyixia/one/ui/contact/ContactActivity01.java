/*
 * Contacts screen that hosts a ContactlistFragment in content_frame, created with isAddFriend set
 * to false. The toolbar has a back button and an add button that opens a ContactPopup. Tapping the
 * search row opens SearchContactActivity with the full contact list from the database. Every
 * activity result is forwarded to the hosted fragment, and closing the screen plays a
 * slide-out-to-bottom animation.
 */
package com.dornenex.juyixia.one.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;
import com.dornenex.juyixia.base.activity.BaseActivity;
import com.dornenex.juyixia.database.modeldao.ContactDao;

import java.io.Serializable;

public class ContactActivity01 extends BaseActivity {

    /**
     * Kept as a field so onActivityResult can forward results to the same fragment instance.
     */
    private Fragment contactListFragment;

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finish. Because back and the toolbar button both
        // call finish, every exit uses it.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact01);
        ButterKnife.inject(this);
        initBar();

        initView();
        contactListFragment = new ContactlistFragment();
        Bundle args = new Bundle();
        args.putBoolean("isAddFriend", false);
        contactListFragment.setArguments(args);
        // replace, rather than add, keeps a single fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contactListFragment).commit();
    }

    /**
     * Request code for the search screen. Its result reaches the fragment through
     * onActivityResult.
     */
    public static final int RESULT_FROM_SEARCH = 1;


    private void initView() {
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx,SearchContactActivity.class);
                // The contact list is read from the database again on each tap, so the search
                // screen sees current data.
                intent.putExtra("data", (Serializable) new ContactDao(ctx).getContactList());
                startActivityForResult(intent,RESULT_FROM_SEARCH);
            }
        });
    }

    private void initBar() {
        setRightVis(true);
        setLeftVis(true);
        setLeftBtn(R.drawable.ic_theme_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(getString(R.string.contact));
        setRightBtn(R.drawable.ic_party_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
    }

    protected void showPopupMenu(View view) {
        ContactPopup popupMenu = new ContactPopup(this);
        popupMenu.showPopupWindow(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded regardless of request code, so the fragment has to filter on the
        // code itself.
        contactListFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
