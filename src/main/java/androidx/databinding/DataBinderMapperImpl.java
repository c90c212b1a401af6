package androidx.databinding;

import android.view.View;

/**
 * Stands in for the class that the data-binding compiler generates once per app: DataBindingUtil asks it for the
 * binding of each inflated layout. Both programs share one build, and 19 layout names with their own binding classes,
 * so the mapper of the program whose application the view runs in is asked first (groupdating's under its
 * ManhattanApp, else manhattan's, which adds its libcore and videoedit mappers). The program mappers are named by their
 * package, as the generated class names a feature module's (the runtime appends ".DataBinderMapperImpl"), and loaded
 * once they are compiled.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String MANHATTAN = "com.renvozo.manhattan";
    private static final String GROUPDATING = "com.renvozo.groupdating";

    private final DataBinderMapper manhattanFirst = new MergedDataBinderMapper() {
        {
            addMapper(MANHATTAN);
            addMapper(GROUPDATING);
        }
    };
    private final DataBinderMapper groupdatingFirst = new MergedDataBinderMapper() {
        {
            addMapper(GROUPDATING);
            addMapper(MANHATTAN);
        }
    };

    DataBinderMapperImpl() {
    }

    private DataBinderMapper mapperFor(View view) {
        return view.getContext().getApplicationContext() instanceof com.renvozo.groupdating.ManhattanApp
                ? groupdatingFirst : manhattanFirst;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return mapperFor(view).getDataBinder(bindingComponent, view, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return mapperFor(views[0]).getDataBinder(bindingComponent, views, layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return manhattanFirst.getLayoutId(tag);
    }

    @Override
    public String convertBrIdToString(int id) {
        return manhattanFirst.convertBrIdToString(id);
    }
}
