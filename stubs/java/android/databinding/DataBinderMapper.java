// Stand-in for android.databinding.DataBinderMapper, the class data binding generates per app. It has the
// shape the served 1.3.1 runtime uses (DataBindingUtil does `new DataBinderMapper()`, ViewDataBinding reads
// TARGET_MIN_SDK) and the 3.x members the app's generated DataBinderMapperImpl overrides.
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The instance DataBindingUtil makes hands every call on to the app's
 * com.ixmelia.ilock.android.DataBinderMapperImpl and the mappers it collects; a subclass answers
 * for itself.
 */
public class DataBinderMapper {

    /** The app's minSdkVersion. */
    public static final int TARGET_MIN_SDK = 21;

    private List<DataBinderMapper> mappers;

    private List<DataBinderMapper> mappers() {
        if (getClass() != DataBinderMapper.class) {
            return Collections.emptyList();
        }
        if (mappers == null) {
            mappers = new ArrayList<>();
            add(new com.ixmelia.ilock.android.DataBinderMapperImpl());
        }
        return mappers;
    }

    private void add(DataBinderMapper mapper) {
        for (DataBinderMapper known : mappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers()) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
