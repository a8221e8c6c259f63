/*
 * Factory for the party-detail comment page, a BaseViewPagerFragment01 subclass with no state of
 * its own.
 */
package com.dornenex.juyixia.one.ui.party.fragment;

import android.support.v4.app.Fragment;

import com.dornenex.juyixia.base.fragment.BaseViewPagerFragment01;

/**
 * 供聚会详情-评论模块，获取一个 Fragment 实例
 */
public class PartyDetiailComment extends BaseViewPagerFragment01 {

    public static Fragment newInstance() {
        return new PartyDetiailComment();
    }
}
