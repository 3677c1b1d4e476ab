package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. With no data-binding compiler in this build it is
 * kept by hand: it merges the app's mapper, which brings in the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dorteno.hsp.samadhicomics.DataBinderMapperImpl());
    }
}
