package cn.zenrevik.service.remote;

/**
 * The player service under a second component name. RemoteConnection.forceRetryConnect starts and
 * binds it after force-stopping RemoteService, so the player process comes back with a fresh
 * connection; it serves the same binder as RemoteService.
 */
public class PlayService extends RemoteService {
}
