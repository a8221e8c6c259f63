/*
 * Binds the four views that SearchCityActivity marks for injection: each one is looked up by
 * resource id in the given source and assigned to the activity's field, and reset clears the same
 * four fields. inject must run after the layout is set, because every lookup is required and the
 * finder reports the quoted field description when a view is missing or of the wrong type.
 */
package com.dornenex.juyixia.one.ui.map;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dornenex.juyixia.R;

public class SearchCityActivity$$ViewInjector<T extends com.dornenex.juyixia.one.ui.map.SearchCityActivity>
        implements ButterKnife.Injector<T> {

    @Override
    @SuppressWarnings("ResourceType")
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_list, "field 'search_list'");
        target.search_list = finder.castView(view, R.id.search_list, "field 'search_list'");
        view = finder.findRequiredView(source, R.id.img_delete, "field 'img_delete'");
        target.img_delete = finder.castView(view, R.id.img_delete, "field 'img_delete'");
        view = finder.findRequiredView(source, R.id.edit_search, "field 'edit_search'");
        target.edit_search = finder.castView(view, R.id.edit_search, "field 'edit_search'");
        // ray_back is assigned without castView because its field is declared as a plain View.
        view = finder.findRequiredView(source, R.id.ray_back, "field 'ray_back'");
        target.ray_back = view;
    }

    @Override
    public void reset(T target) {
        // Nulling the fields means the target no longer holds references to the bound views.
        target.search_list = null;
        target.img_delete = null;
        target.edit_search = null;
        target.ray_back = null;
    }
}
