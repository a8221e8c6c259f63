/*
 * Binds the searchkey, searchContentList and btn_back fields of SearchChatHosActivity in inject to
 * the views with ids searchkey, searchContentList and searchBack_Btn, and sets those fields back
 * to null in reset. findRequiredView fails when an id is absent from the source, and its message
 * names the field.
 */
package com.dornenex.juyixia.one.ui.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;

public class SearchChatHosActivity$$ViewInjector<T extends com.dornenex.juyixia.one.ui.chat.SearchChatHosActivity> implements ButterKnife.Injector<T> {
        @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
            View view;
            view = finder.findRequiredView(source, R.id.searchkey, "field 'searchkey'");
            target.searchkey = finder.castView(view, R.id.searchkey, "field 'searchkey'");
            view = finder.findRequiredView(source, R.id.searchContentList, "field 'searchContentList'");
            target.searchContentList = finder.castView(view, R.id.searchContentList, "field 'searchContentList'");
            view = finder.findRequiredView(source, R.id.searchBack_Btn, "field 'btn_back'");
            target.btn_back = finder.castView(view, R.id.searchBack_Btn, "field 'btn_back'");
        }

        @Override public void reset(T target) {
            target.searchkey = null;
            target.searchContentList = null;
            target.btn_back = null;
        }
    }
