/*
 * ButterKnife injector for MainActivity01: inject looks up the view_tabs view in the source and
 * assigns it to viewTabs, and reset clears that field.
 */
package com.dornenex.juyixia.one.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;

public class MainActivity01$$ViewInjector<T extends MainActivity01>
        implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source)
    {
        View localView;
        // Throws if the layout lacks this view; the quoted text names the field in that error.
        localView = finder.findRequiredView(source, R.id.view_tabs, "field 'viewTabs'");
        target.viewTabs = finder.castView(localView, R.id.view_tabs, "field 'viewTabs'");
    }

    @Override
    public void reset(T target)
    {
        target.viewTabs = null;
    }
}
