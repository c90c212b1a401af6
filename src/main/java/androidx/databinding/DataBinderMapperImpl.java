package androidx.databinding;

/**
 * Stands in for the class that the data-binding compiler generates once per app: DataBindingUtil asks it
 * for the binding of each inflated layout. It hands the question to the program's own mapper, which adds
 * the mappers of its modules (libcore, videoedit) and of the library.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.renvozo.manhattan.DataBinderMapperImpl());
  }
}
