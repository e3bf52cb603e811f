package arch.mvi.core.base.data.repository;

/**
 * A repository over one remote and one local data source.
 */
public abstract class BaseRepository<R, L> {
    private final R remoteDataSource;
    private final L localDataSource;

    public BaseRepository(R remoteDataSource, L localDataSource) {
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    public final R getRemoteDataSource() {
        return remoteDataSource;
    }

    public final L getLocalDataSource() {
        return localDataSource;
    }
}
