package arch.mvi.core.base.data.repository;

/** Marks a local data source. */
public interface LocalDataSource {
}
