package arch.mvi.core.base.data.repository;

/** Marks a remote data source. */
public interface DataSource {
}
