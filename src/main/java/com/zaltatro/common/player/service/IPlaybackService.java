/*
 * Defines a playback-control contract carried over Android Binder, together with the stub that
 * serves it and the proxy that calls it from another process. A client turns a service IBinder
 * into an IPlaybackService through PlaybackServiceStub.asInterface. It gets the service object
 * itself when that object lives in the same process, and a PlaybackServiceProxy otherwise. Each
 * proxy method writes the interface token and its arguments into a Parcel, sends it under one of
 * the TRANSACTION_ codes, and reads the exception header and result from the reply. On the service
 * side, onTransact checks the token, reads the arguments in the same order, calls the
 * implementation and writes back the result, so both sides must agree on codes, argument order and
 * value widths.
 */
package com.zaltatro.common.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.player.model.Song;

import java.util.List;

/**
 * Interface for the music playback service.
 * Provides methods to control playback, manage the playlist, and get player status.
 */
public interface IPlaybackService extends IInterface {

    // Basic playback control
    void pause() throws RemoteException;
    /**
     * Like the other void members, this still makes a two-way call through the proxy, so the
     * caller waits until the service has finished and any exception it reported has been rethrown.
     */
    void clearPendingNext() throws RemoteException;
    void stop() throws RemoteException;
    void onQueueEmpty() throws RemoteException;

    // Seek and position control
    void playIndex(int position) throws RemoteException;
    void flushPendingNext() throws RemoteException;
    void refreshNotification() throws RemoteException;

    // Playback state queries
    boolean isPlaying() throws RemoteException;
    boolean playNext() throws RemoteException;
    boolean isPaused() throws RemoteException;
    boolean playPrevious() throws RemoteException;
    boolean play() throws RemoteException;
    boolean isMuted() throws RemoteException;
    /**
     * This is the only query whose value crosses the process boundary as a long; the other numeric
     * queries here are ints.
     */
    long getCurrentPosition() throws RemoteException;
    int getCurrentIndex() throws RemoteException;
    int getPlayMode() throws RemoteException;
    int getDuration() throws RemoteException;
    int getProgress() throws RemoteException;
    int getSleepTimer() throws RemoteException;
    int getQueueSize() throws RemoteException;

    // Song queries
    Song getCurrentItem() throws RemoteException;
    Song getCurrentSong() throws RemoteException;
    /**
     * The Song may be null: the proxy then sends a 0 marker instead of the object, and onTransact
     * passes null on to the implementation.
     */
    boolean deleteSongFromQueue(Song song) throws RemoteException;
    int getPlayState() throws RemoteException;

    // Playlist queries
    List<Song> getPlaylist() throws RemoteException;
    /**
     * startIndex and endIndex are sent in this order and passed through unchanged; neither the
     * proxy nor onTransact checks the range, so out-of-bounds and reversed values reach the
     * implementation as given.
     */
    List<Song> getPlaylistRange(int startIndex, int endIndex) throws RemoteException;

    // Playback options
    void setPlayOptions(boolean shuffle, boolean repeat) throws RemoteException;
    void toggleShuffle() throws RemoteException;
    void toggleRepeat() throws RemoteException;
    void setCurrentIndex(int position) throws RemoteException;
    void setPlayMode(int playMode) throws RemoteException;

    // Playlist manipulation
    void addPendingQueue(List<Song> songs) throws RemoteException;
    /**
     * For every Song-taking method in this group, a null Song is carried across as a 0 marker and
     * delivered as null, so implementations receive null rather than a failure at the call site.
     */
    void playSong(Song song) throws RemoteException;
    void queueSong(Song song) throws RemoteException;
    void addSong(Song song) throws RemoteException;
    void playMediaByIndex(Song song) throws RemoteException;
    /**
     * songs can arrive as null or as an empty list; insertIndex is written after the list and is
     * not checked on either side of the call.
     */
    void addSongs(List<Song> songs, int insertIndex) throws RemoteException;
    void locateSong(Song song) throws RemoteException;
    void insertSong(Song song) throws RemoteException;
    void onSongDeleted(Song song) throws RemoteException;
    boolean removeSong(Song song) throws RemoteException;
    /**
     * msec is an int, so the largest offset a caller can request is 2,147,483,647 ms, about 596
     * hours; the boolean result travels back as 1 or 0.
     */
    boolean seekTo(int msec) throws RemoteException;
    void clearPlaylist() throws RemoteException;
    void clearHistory() throws RemoteException;
    void clearPendingQueue() throws RemoteException;
    void setLooping(boolean loop) throws RemoteException;
    /**
     * A null list passed here reaches the service as null, because the typed-list encoding keeps
     * null distinct from an empty list.
     */
    void addPendingNext(List<Song> songs) throws RemoteException;
    
    // Volume control
    void setSleepTimer(int time) throws RemoteException;
    
    // State management
    void restoreState() throws RemoteException;
    void saveState() throws RemoteException;
    
    // Listener registration
    void registerListener(PlayStateListener listener) throws RemoteException;
    void unregisterListener(PlayStateListener listener) throws RemoteException;

    /**
     * Service-side base class. An implementation extends it and supplies the IPlaybackService
     * methods, and Binder delivers each incoming call to onTransact, which unpacks the call and
     * invokes them. It is abstract because it implements none of the interface methods itself.
     */
    abstract class PlaybackServiceStub extends Binder implements IPlaybackService
    {
        /**
         * attachInterface records this object under the descriptor. This lets queryLocalInterface
         * in asInterface hand the object straight to callers in the same process. The descriptor
         * must match the token every proxy writes, or enforceInterface rejects the call.
         */
        public PlaybackServiceStub() {
            this.attachInterface(this, "com.zaltatro.common.player.service.IPlaybackService");
        }

        /**
         * Returns null for a null binder, the service object itself when the binder belongs to
         * this process, and otherwise a new proxy that marshals every call. With the local result,
         * calls go straight to the implementation on the caller's thread and arguments are passed
         * by reference instead of being parceled.
         */
        public static IPlaybackService asInterface(IBinder binder) {
            if(binder == null)
                return null;
            IInterface iin = binder.queryLocalInterface("com.zaltatro.common.player.service.IPlaybackService");
            // The instanceof test keeps a binder registered under this descriptor with some other
            // interface type from being cast; such a binder falls through to a proxy.
            if(iin != null && iin instanceof IPlaybackService)
                return (IPlaybackService)iin;
            return new PlaybackServiceProxy(binder);
        }

        /**
         * The stub is itself the Binder, so it returns itself; the proxy instead returns the
         * remote binder it wraps.
         */
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Dispatches one incoming call by its code. Each handled case first runs enforceInterface,
         * which throws if the caller's token is not this descriptor. It then reads arguments in
         * the order the proxy wrote them, calls the method, and writes writeNoException before any
         * result so the proxy's readException sees the header first. Handled codes return true;
         * unknown codes go to Binder's own onTransact. The last parameter, the call flags, is
         * reused as a scratch int for results.
         */
        public boolean onTransact(int code, Parcel rawData, Parcel reply, int i)
            throws RemoteException
        {
            // flag starts true and is overwritten only by cases that produce a boolean. The
            // setLooping and setPlayOptions cases copy it while it is still true, and that is how
            // they turn a non-zero int into true.
            boolean flag = true;
            int flag1 = code;
            switch(flag1)
            {
            //basic Player
            case TRANSACTION_pause: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                pause();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_clearPendingNext: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                clearPendingNext();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_stop: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                stop();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_onQueueEmpty: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                onQueueEmpty();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_playIndex: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                // Reads the single int the proxy wrote after the token and passes it on without a
                // range check.
                playIndex(rawData.readInt());
                reply.writeNoException();
                break;
            }
            case TRANSACTION_flushPendingNext: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                flushPendingNext();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_refreshNotification: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                refreshNotification();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_isPlaying: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                flag = isPlaying();
                reply.writeNoException();
                // Booleans travel as an int, 1 for true and 0 for false; the proxy turns any
                // non-zero value back into true.
                reply.writeInt(((flag)?1:0));
                break;
            }
            case TRANSACTION_playNext: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                flag = playNext();
                reply.writeNoException();
                reply.writeInt(((flag)?1:0));
                break;
            }
            case TRANSACTION_isPaused: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                flag = isPaused();
                reply.writeNoException();
                reply.writeInt(((flag)?1:0));
                break;
            }
            case TRANSACTION_playPrevious: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                flag = playPrevious();
                reply.writeNoException();
                reply.writeInt(((flag)?1:0));
                break;
            }
            case TRANSACTION_deleteSongFromQueue: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                Song song;
                // A leading int says whether a Song follows: non-zero means the proxy wrote one
                // with writeToParcel, zero means it sent null. Skipping this marker would shift
                // every later read by one int.
                if(rawData.readInt() != 0)
                {
                    song = (Song)Song.CREATOR.createFromParcel(rawData);
                } else
                {
                    song = null;
                }
                // The result of the deletion goes back as 1 or 0, which the proxy's
                // deleteSongFromQueue turns into its boolean.
                flag = deleteSongFromQueue(song);
                reply.writeNoException();
                reply.writeInt(((flag)?1:0));
                break;
            }
            case TRANSACTION_play: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                flag = play();
                reply.writeNoException();
                reply.writeInt(((flag)?1:0));
                break;
            }
            case TRANSACTION_isMuted: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                flag = isMuted();
                reply.writeNoException();
                reply.writeInt(((flag)?1:0));
                break;
            }
            case TRANSACTION_getCurrentPosition: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                // Position travels as a long, while getProgress and getDuration travel as int. The
                // proxy must read it with readLong; reading a different width than was written
                // misreads the reply.
                long l = getCurrentPosition();
                reply.writeNoException();
                reply.writeLong(l);
                break;
            }
            case TRANSACTION_getProgress: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                // i, the flags parameter, now holds the result. The flags are not read again once
                // a case runs, and the default branch forwards them before any case has changed
                // them.
                i = getProgress();
                reply.writeNoException();
                reply.writeInt(i);
                break;
            }
            case TRANSACTION_getDuration: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                i = getDuration();
                reply.writeNoException();
                reply.writeInt(i);
                break;
            }
            // Playlist Ops
            case TRANSACTION_getPlaylist:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	// The whole playlist goes back in one reply. writeTypedList writes the size and
            	// then each Song, and a null list is written so that the proxy's
            	// createTypedArrayList yields null; an empty list arrives as an empty list.
            	List<Song> list = getPlaylist();
            	reply.writeNoException();
            	reply.writeTypedList(list);
            	break;
            }
            case TRANSACTION_clearPlaylist:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	clearPlaylist();
            	reply.writeNoException();
            	break;
            }
            case TRANSACTION_addPendingQueue:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	// createTypedArrayList returns null when the proxy passed a null list. That means
            	// addPendingQueue, addPendingNext and addSongs can all receive null here.
            	List<Song> list = rawData.createTypedArrayList(Song.CREATOR);
            	addPendingQueue(list);
            	reply.writeNoException();
            	break;
            }
            case TRANSACTION_addPendingNext:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	List<Song> list = rawData.createTypedArrayList(Song.CREATOR);
            	addPendingNext(list);
            	reply.writeNoException();
            	break;
            }
            case TRANSACTION_addSongs:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	List<Song> list = rawData.createTypedArrayList(Song.CREATOR);
            	// The position is read after the list because the proxy writes it after the list;
            	// reading it first would take list data as the position.
            	int pos = rawData.readInt();
            	addSongs(list,pos);
            	reply.writeNoException();
            	break;
            }
            case TRANSACTION_getPlaylistRange:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	// Start is read before end, mirroring the proxy, so a call getPlaylistRange(2, 5)
            	// arrives here as pS = 2 and pE = 5.
            	int pS = rawData.readInt();
            	int pE = rawData.readInt();
            	List<Song> list = getPlaylistRange(pS ,pE);
            	reply.writeNoException();
            	// The returned slice is written the same way as a full playlist, size first and
            	// then each Song, or as a null marker when the implementation returns null.
            	reply.writeTypedList(list);
            	break;
            }
            case TRANSACTION_insertSong:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	Song song;
                // Same null marker as in the other Song-taking cases: 0 means the proxy sent null
                // and no Song bytes follow.
                if(rawData.readInt()!=0){
                	song = (Song)Song.CREATOR.createFromParcel(rawData);
                }else{
                	song = null;
                }
                insertSong(song);
            	reply.writeNoException();
            	break;
            }
        	case TRANSACTION_locateSong:{
        		rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
        		Song song;
        		if(rawData.readInt()!=0){
        			song = (Song)Song.CREATOR.createFromParcel(rawData);
        		}else{
        			song = null;
        		}
        		locateSong(song);
            	reply.writeNoException();
        		break;
        	}
        	case  TRANSACTION_queueSong:{
        		rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
        		Song song;
        		if(rawData.readInt()!=0){
        			song = (Song)Song.CREATOR.createFromParcel(rawData);
        		}else{
        			song = null;
        		}
        		queueSong(song);
            	reply.writeNoException();
        		break;
        	}
            case TRANSACTION_getPlayMode: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                i = getPlayMode();
                reply.writeNoException();
                reply.writeInt(i);
                break;
            }
            case TRANSACTION_getCurrentIndex: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                i = getCurrentIndex();
                reply.writeNoException();
                reply.writeInt(i);
                break;
            }
            case TRANSACTION_setPlayMode: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                // The mode int is passed through as sent; this case does not check it against any
                // set of values.
                setPlayMode(rawData.readInt());
                reply.writeNoException();
                break;
            }
            case TRANSACTION_setCurrentIndex: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                setCurrentIndex(rawData.readInt());
                reply.writeNoException();
                break;
            }
            case TRANSACTION_setLooping: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                boolean bLooping;
                if(rawData.readInt() != 0)
                {
                    // flag still holds its initial true here because this case assigns nothing to
                    // it. A sent 1 therefore becomes true and a sent 0 becomes false.
                    bLooping = flag;
                } else
                {
                    bLooping = false;
                }
                setLooping(bLooping);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_setPlayOptions: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                boolean bShuffle;
                boolean bRepeat;
                // Two ints follow the token, shuffle first and repeat second, each non-zero for
                // true. Reading them in the other order would swap the two options.
                if(rawData.readInt() != 0)
                {
                    bShuffle = flag;
                } else
                {
                    bShuffle = false;
                }
                if(rawData.readInt() != 0)
                {
                    bRepeat = flag;
                } else
                {
                    bRepeat = false;
                }
                setPlayOptions(bShuffle, bRepeat);
                reply.writeNoException();
                break;
            }
            case TRANSACTION_toggleRepeat: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                toggleRepeat();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_toggleShuffle: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                toggleShuffle();
                reply.writeNoException();
                break;
            }
            case TRANSACTION_getQueueSize: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                i = getQueueSize();
                reply.writeNoException();
                reply.writeInt(i);
                break;
            }
            case TRANSACTION_getSleepTimer: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                i = getSleepTimer();
                reply.writeNoException();
                reply.writeInt(i);
                break;
            }
            case TRANSACTION_setSleepTimer: {
                rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
                // The timer value is handed over as the raw int the proxy wrote; this side applies
                // no conversion or range check.
                setSleepTimer(rawData.readInt());
                reply.writeNoException();
                break;
            }
            case TRANSACTION_playSong: {
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	Song song;
            	if(rawData.readInt()!=0){
            		song = (Song)Song.CREATOR.createFromParcel(rawData);
            	}else{
            		song = null;
            	}
            	playSong(song);
            	reply.writeNoException();
            	break;
            }
            case TRANSACTION_clearPendingQueue: {
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	clearPendingQueue();
            	reply.writeNoException();
            	break;
            }
            case TRANSACTION_clearHistory:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	clearHistory();
            	reply.writeNoException();
            	break;
            }
            case TRANSACTION_addSong:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	Song song;
                if(rawData.readInt()!=0){
                	song = (Song)Song.CREATOR.createFromParcel(rawData);
                }else{
                	song = null;
                }
                addSong(song);
            	reply.writeNoException();
            	break;
            }
            case TRANSACTION_playMediaByIndex:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	Song song;
                if(rawData.readInt()!=0){
                	song = (Song)Song.CREATOR.createFromParcel(rawData);
                }else{
                	song = null;
                }
                playMediaByIndex(song);
            	reply.writeNoException();
            	break;
            }
            case TRANSACTION_removeSong:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	Song song;
                if(rawData.readInt()!=0){
                	song = (Song)Song.CREATOR.createFromParcel(rawData);
                }else{
                	song = null;
                }
                // The removal result goes back as 1 or 0, read by the proxy's removeSong.
                flag = removeSong(song);
            	reply.writeNoException();
            	reply.writeInt(((flag)?1:0));
            	break;
            }
            case TRANSACTION_seekTo:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	// The int argument and the boolean result use one readInt and one writeInt,
            	// matching the proxy's seekTo.
            	flag = seekTo(rawData.readInt());
            	reply.writeNoException();
            	reply.writeInt(((flag)?1:0));
            	break;
            }
            case TRANSACTION_getCurrentItem:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	Song song = getCurrentItem();
            	reply.writeNoException();
            	// A null current Song is sent as a lone 0. Otherwise a 1 precedes the Song, and
            	// the proxy's getCurrentItem checks that int before it calls Song.CREATOR.
            	if(song != null)
            	{
            		reply.writeInt(1);
            		song.writeToParcel(reply, 1);
            	} else
            	{
            		reply.writeInt(0);
            	}
            	break;
            }
            case TRANSACTION_getCurrentSong:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	// Encoded exactly like getCurrentItem but under its own code, so the proxy reads
            	// it with the same marker logic.
            	Song song = getCurrentSong();
            	reply.writeNoException();
            	if(song != null)
            	{
            		reply.writeInt(1);
            		song.writeToParcel(reply, 1);
            	} else
            	{
            		reply.writeInt(0);
            	}
            	break;
            }
            case TRANSACTION_getPlayState:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	// The play state is written as a raw int; its meaning is up to the implementation.
            	i = getPlayState();
            	reply.writeNoException();
            	reply.writeInt(i);
            	break;
            }
            case TRANSACTION_onSongDeleted:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	Song song;
                if(rawData.readInt()!=0){
                	song = (Song)Song.CREATOR.createFromParcel(rawData);
                }else{
                	song = null;
                }
                onSongDeleted(song);
            	reply.writeNoException();
            	break;
            }
            case TRANSACTION_restoreState:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	restoreState();
            	reply.writeNoException();
            	break;
            }
            case TRANSACTION_saveState:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	saveState();
            	reply.writeNoException();
            	break;
            }
            // Listener Handle
            case TRANSACTION_registerListener:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	// The listener arrives as a raw binder and is turned back into a PlayStateListener
            	// before registration; the unregister case below uses the same conversion.
            	registerListener(PlayStateListener.Stub.asInterface(rawData.readStrongBinder()));
            	reply.writeNoException();
            	break;
            }
            case TRANSACTION_unregisterListener:{
            	rawData.enforceInterface("com.zaltatro.common.player.service.IPlaybackService");
            	unregisterListener(PlayStateListener.Stub.asInterface(rawData.readStrongBinder()));
            	reply.writeNoException();
            	break;
            }
            // This code is answered without enforceInterface or writeNoException: the reply holds
            // only the descriptor string, so a caller can learn the interface name without sending
            // a token.
            case 1598968902: {
                reply.writeString("com.zaltatro.common.player.service.IPlaybackService");
                break;
            }
            default:
            {
                // Codes not handled above go to Binder, and its answer is returned. Every handled
                // case breaks out of the switch and returns true below.
                return super.onTransact(code, rawData, reply, i);
            }
            }
            return true;
        }

        /**
         * Transaction codes shared by onTransact and PlaybackServiceProxy. The 52 constants take
         * each value from 1 to 52 once. Two equal values would not compile, because switch case
         * labels must be distinct. A code names the same method only between a proxy and a stub
         * built from this table, so changing a value breaks calls to a service built with the old
         * one.
         */
        private static final int TRANSACTION_addSong = 33;
        private static final int TRANSACTION_playMediaByIndex = 34;
        private static final int TRANSACTION_addSongs = 18;
        private static final int TRANSACTION_addPendingNext = 39;
        /**
         * Used for clearPendingNext; TRANSACTION_pause is used for pause.
         */
        private static final int TRANSACTION_clearPendingNext = 12;
        private static final int TRANSACTION_clearPlaylist = 36;
        private static final int TRANSACTION_onSongDeleted = 46;
        private static final int TRANSACTION_locateSong = 14;
        private static final int TRANSACTION_flushPendingNext = 38;
        private static final int TRANSACTION_getSleepTimer = 50;
        private static final int TRANSACTION_getCurrentPosition = 1;
        private static final int TRANSACTION_getCurrentItem = 17;
        private static final int TRANSACTION_getProgress = 3;
        private static final int TRANSACTION_getCurrentSong = 20;
        private static final int TRANSACTION_getPlayMode = 21;
        private static final int TRANSACTION_getPlaylist = 27;
        private static final int TRANSACTION_getPlaylistRange = 26;
        private static final int TRANSACTION_getDuration = 2;
        private static final int TRANSACTION_getCurrentIndex = 24;
        private static final int TRANSACTION_getQueueSize = 25;
        private static final int TRANSACTION_getPlayState = 6;
        private static final int TRANSACTION_insertSong = 15;
        private static final int TRANSACTION_isPaused = 5;
        private static final int TRANSACTION_isMuted = 52;
        private static final int TRANSACTION_playNext = 10;
        private static final int TRANSACTION_isPlaying = 4;
        private static final int TRANSACTION_playPrevious = 9;
        private static final int TRANSACTION_play = 8;
        private static final int TRANSACTION_deleteSongFromQueue = 35;
        private static final int TRANSACTION_pause = 11;
        private static final int TRANSACTION_clearHistory = 28;
        private static final int TRANSACTION_clearPendingQueue = 30;
        private static final int TRANSACTION_playSong = 13;
        private static final int TRANSACTION_queueSong = 37;
        private static final int TRANSACTION_registerListener = 47;
        private static final int TRANSACTION_onQueueEmpty = 45;
        private static final int TRANSACTION_removeSong = 29;
        private static final int TRANSACTION_seekTo = 7;
        private static final int TRANSACTION_restoreState = 44;
        private static final int TRANSACTION_refreshNotification = 40;
        private static final int TRANSACTION_saveState = 43;
        private static final int TRANSACTION_playIndex = 32;
        private static final int TRANSACTION_setLooping = 19;
        private static final int TRANSACTION_setPlayMode = 22;
        private static final int TRANSACTION_setPlayOptions = 51;
        private static final int TRANSACTION_addPendingQueue = 31;
        private static final int TRANSACTION_setCurrentIndex = 23;
        private static final int TRANSACTION_setSleepTimer = 49;
        private static final int TRANSACTION_stop = 16;
        private static final int TRANSACTION_toggleRepeat = 42;
        private static final int TRANSACTION_toggleShuffle = 41;
        private static final int TRANSACTION_unregisterListener = 48;

        /**
         * Client-side implementation used when the service binder belongs to another process. Each
         * method follows one pattern: obtain a request and a reply Parcel, write the descriptor
         * token and then the arguments, and call transact with flags 0 so the call waits for the
         * reply. It then calls readException to rethrow any exception the service reported, reads
         * the result, and recycles both Parcels in finally.
         */
        private static class PlaybackServiceProxy implements IPlaybackService
        {

            /**
             * Returns the wrapped remote binder; passing it back through asInterface yields
             * another proxy on the same binder, since a remote binder has no local interface.
             */
            public IBinder asBinder()
            {
                return remote;
            }

            public long getCurrentPosition()
                throws RemoteException
            {
                // parcel carries the request and parcel1 the reply. Both come from Parcel's pool
                // and go back through recycle in the finally block, also when transact throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                long l;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Flags 0 make this a two-way call that blocks the calling thread until the
                    // service has written the reply.
                    remote.transact(TRANSACTION_getCurrentPosition, parcel, parcel1, 0);
                    // readException must run before the result is read, because the service wrote
                    // the exception header ahead of the value. A reported exception is rethrown
                    // here, and then no value is returned.
                    parcel1.readException();
                    l = parcel1.readLong();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return l;
            }

            public int getDuration()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int i;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_getDuration, parcel, parcel1, 0);
                    parcel1.readException();
                    // Read with readInt to match the stub's writeInt; getProgress below follows
                    // the same int width.
                    i = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return i;
            }

            public int getProgress()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int i;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_getProgress, parcel, parcel1, 0);
                    parcel1.readException();
                    i = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return i;
            }

            public boolean isPlaying()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_isPlaying, parcel, parcel1, 0);
                    parcel1.readException();
                    // Any non-zero int counts as true, and the stub writes only 1 or 0.
                    flag = parcel1.readInt() != 0;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            public boolean isPaused()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_isPaused, parcel, parcel1, 0);
                    parcel1.readException();
                    flag = parcel1.readInt() != 0;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            public int getPlayState()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int i;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_getPlayState, parcel, parcel1, 0);
                    parcel1.readException();
                    // The state comes back as the raw int the implementation returned.
                    i = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return i;
            }

            public boolean seekTo(int i)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // The index is the only argument and follows the token, matching the single
                    // readInt in the stub's seekTo case.
                    parcel.writeInt(i);
                    remote.transact(TRANSACTION_seekTo, parcel, parcel1, 0);
                    parcel1.readException();
                    // The service's boolean result is read after readException, non-zero meaning
                    // true.
                    flag = parcel1.readInt() != 0;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Returns the service's boolean answer. If the service threw, readException rethrows
             * the exception and no value is returned.
             */
            public boolean play()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_play, parcel, parcel1, 0);
                    parcel1.readException();
                    flag = parcel1.readInt() != 0;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            public boolean playPrevious()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_playPrevious, parcel, parcel1, 0);
                    parcel1.readException();
                    flag = parcel1.readInt() != 0;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            public boolean playNext()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_playNext, parcel, parcel1, 0);
                    parcel1.readException();
                    flag = parcel1.readInt() != 0;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            public void pause()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Even without a result the call waits for the reply, so readException can
                    // surface a failure inside pause on the service side.
                    remote.transact(TRANSACTION_pause, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends only the token under TRANSACTION_clearPendingNext and returns once the service
             * replies.
             */
            public void clearPendingNext()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_clearPendingNext, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void playSong(Song song)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // A 1 marker followed by the Song, or a lone 0 for null, matches the marker
                    // check in onTransact's playSong case.
                    if(song != null)
                    {
                        parcel.writeInt(1);
                        // The Song writes its own fields here, and the service reads them back
                        // with Song.CREATOR. Under the Parcelable contract, writeToParcel and
                        // createFromParcel must handle the fields in the same order.
                        song.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_playSong, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends the Song with the same null marker as playSong; no value comes back.
             */
            public void locateSong(Song song)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    if(song != null)
                    {
                        parcel.writeInt(1);
                        song.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_locateSong, parcel, parcel1, 0);
                    parcel1.readException();
                }finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same Song encoding as playSong, under TRANSACTION_insertSong; no value comes back.
             */
            public void insertSong(Song song)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    if(song != null)
                    {
                        parcel.writeInt(1);
                        song.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_insertSong, parcel, parcel1, 0);
                    parcel1.readException();
                }finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Token-only call; it returns after the service has handled it or rethrows what the
             * service reported.
             */
            public void stop()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_stop, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public Song getCurrentItem()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                Song song;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_getCurrentItem, parcel, parcel1, 0);
                    parcel1.readException();
                    // The int before the Song tells whether one follows; 0 yields null, so callers
                    // must handle a null current item.
                    if(parcel1.readInt() != 0)
                    {
                        song = (Song)Song.CREATOR.createFromParcel(parcel1);
                    } else
                    {
                        song = null;
                    }
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return song;
            }

            /**
             * Sends only the token and waits for the service's reply.
             */
            public void onQueueEmpty()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_onQueueEmpty, parcel, parcel1, 0);
                    parcel1.readException();
                }finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void addSongs(List<Song> list,int insertPos)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // writeTypedList writes the count and then each Song, or a null marker for a
                    // null list. The stub reads it back with createTypedArrayList before it reads
                    // the position.
                    parcel.writeTypedList(list);
                    // The position follows the list, which is the order onTransact reads them in.
                    parcel.writeInt(insertPos);
                    remote.transact(TRANSACTION_addSongs, parcel, parcel1, 0);
                    parcel1.readException();
                }finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void setLooping(boolean loop)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // The boolean becomes 1 or 0; the stub maps any non-zero value back to true.
                    parcel.writeInt(loop?1:0);
                    remote.transact(TRANSACTION_setLooping, parcel, parcel1, 0);
                    parcel1.readException();
                }finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public Song getCurrentSong()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                Song song;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_getCurrentSong, parcel, parcel1, 0);
                    parcel1.readException();
                    // Same marker decoding as getCurrentItem, under its own code.
                    if(parcel1.readInt() != 0)
                    {
                        song = (Song)Song.CREATOR.createFromParcel(parcel1);
                    } else
                    {
                        song = null;
                    }
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return song;
            }

            public int getPlayMode()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int i;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_getPlayMode, parcel, parcel1, 0);
                    parcel1.readException();
                    // The mode comes back as the raw int the implementation returned.
                    i = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return i;
            }

            public void setPlayMode(int playMode)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // The mode int is sent as is, with no check on this side.
                    parcel.writeInt(playMode);
                    remote.transact(TRANSACTION_setPlayMode, parcel, parcel1, 0);
                    parcel1.readException();
                }finally
                {
                  parcel1.recycle();
                  parcel.recycle();
                }
            }

            public void setCurrentIndex(int position)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // The position is sent unchecked; any range handling is left to the
                    // implementation.
                    parcel.writeInt(position);
                    remote.transact(TRANSACTION_setCurrentIndex, parcel, parcel1, 0);
                    parcel1.readException();
                }finally{
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getCurrentIndex()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int i;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_getCurrentIndex, parcel, parcel1, 0);
                    parcel1.readException();
                    // The index comes back as a plain int, read after readException.
                    i = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return i;
            }

            public int getQueueSize()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int i;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_getQueueSize, parcel, parcel1, 0);
                    parcel1.readException();
                    // The size comes back as a plain int, read after readException.
                    i = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return i;
            }

            public List<Song> getPlaylistRange(int pos_start,int pos_end)
            	throws RemoteException{
            	Parcel parcel = Parcel.obtain();
            	Parcel parcel1 = Parcel.obtain();
            	List<Song> list;
            	try {
					parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
					// Start then end, the order in which onTransact reads them.
					parcel.writeInt(pos_start);
					parcel.writeInt(pos_end);
					remote.transact(TRANSACTION_getPlaylistRange, parcel, parcel1, 0);
					parcel1.readException();
					// createTypedArrayList builds a new ArrayList of new Songs on each call, so
					// editing it does not change the service's playlist; it is null when the
					// service returned null.
					list = parcel1.createTypedArrayList(Song.CREATOR);
				} finally{
					parcel1.recycle();
					parcel.recycle();
				}
            	return list;
            }
            public List<Song> getPlaylist()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                List<Song> list;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_getPlaylist, parcel, parcel1, 0);
                    parcel1.readException();
                    // Same decoding as getPlaylistRange, but of the full list the service
                    // returned.
                    list = parcel1.createTypedArrayList(Song.CREATOR);
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return list;
            }

            public void clearHistory()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Token-only call under TRANSACTION_clearHistory.
                    remote.transact(TRANSACTION_clearHistory, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean removeSong(Song song)
                throws RemoteException
            {
                // flag starts true and becomes false only when the reply int is 0, so the result
                // equals readInt() != 0, as in the other boolean calls.
                boolean flag = true;
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    if(song != null)
                    {
                        parcel.writeInt(1);
                        song.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_removeSong, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() == 0)
                    {
                        flag = false;
                    }
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            public void clearPlaylist()
            	throws RemoteException{
            	Parcel parcel = Parcel.obtain();
            	Parcel parcel1 = Parcel.obtain();
            	try {
					parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
					// Token-only call; the proxy waits for the reply before returning.
					remote.transact(TRANSACTION_clearPlaylist, parcel, parcel1, 0);
					parcel1.readException();
				} finally{
					parcel1.recycle();
					parcel.recycle();
				}
            }
            public void clearPendingQueue()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Token-only call under TRANSACTION_clearPendingQueue.
                    remote.transact(TRANSACTION_clearPendingQueue, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void addPendingQueue(List<Song> list)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // A null list is sent with writeTypedList's null marker, and the stub then
                    // passes null to addPendingQueue.
                    parcel.writeTypedList(list);
                    remote.transact(TRANSACTION_addPendingQueue, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void playIndex(int position)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // The position is the only argument after the token, matching the single
                    // readInt in the stub's playIndex case.
                    parcel.writeInt(position);
                    remote.transact(TRANSACTION_playIndex, parcel, parcel1, 0);
                    parcel1.readException();
                }finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void addSong(Song song)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Same Song marker as playSong, under TRANSACTION_addSong.
                    if(song != null)
                    {
                        parcel.writeInt(1);
                        song.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_addSong, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void playMediaByIndex(Song song)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Sends the Song argument with the same marker encoding as playSong.
                    if(song != null)
                    {
                        parcel.writeInt(1);
                        song.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_playMediaByIndex, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void queueSong(Song song)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Same Song marker as playSong, under TRANSACTION_queueSong.
                    if(song != null)
                    {
                        parcel.writeInt(1);
                        song.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_queueSong, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean deleteSongFromQueue(Song song)
                throws RemoteException
            {
                // As in removeSong, the result is true unless the reply int is 0.
                boolean flag = true;
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    if(song != null)
                    {
                        parcel.writeInt(1);
                        song.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_deleteSongFromQueue, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() == 0)
                    {
                        flag = false;
                    }
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }


            public void flushPendingNext()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Token-only call under TRANSACTION_flushPendingNext.
                    remote.transact(TRANSACTION_flushPendingNext, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void addPendingNext(List<Song> list)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // The list is encoded as in addPendingQueue, so null reaches the service as
                    // null.
                    parcel.writeTypedList(list);
                    remote.transact(TRANSACTION_addPendingNext, parcel, parcel1, 0);
                    parcel1.readException();
                }finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void refreshNotification()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Token-only call; any exception raised on the service side is rethrown by
                    // readException.
                    remote.transact(TRANSACTION_refreshNotification, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void toggleShuffle()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Sends no argument and gets no value back, so a caller learns the new shuffle
                    // setting only by querying the service afterwards.
                    remote.transact(TRANSACTION_toggleShuffle, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void toggleRepeat()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Like toggleShuffle, a token-only call with no result.
                    remote.transact(TRANSACTION_toggleRepeat, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void saveState()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Token-only call; it returns after the service has finished its save or
                    // rethrows its failure.
                    remote.transact(TRANSACTION_saveState, parcel, parcel1, 0);
                    parcel1.readException();
                }finally{
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
            public void restoreState()
            	throws RemoteException{
            	Parcel parcel = Parcel.obtain();
            	Parcel parcel1 = Parcel.obtain();
            	try{
            		parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
            		// Token-only call, blocking until the service replies.
            		remote.transact(TRANSACTION_restoreState, parcel, parcel1, 0);
            		parcel1.readException();
            	}finally
            	{
            		parcel1.recycle();
            		parcel.recycle();
            	}
            }
            public void onSongDeleted(Song song)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Same Song marker as playSong, under TRANSACTION_onSongDeleted.
                    if(song != null)
                    {
                        parcel.writeInt(1);
                        song.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onSongDeleted, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void registerListener(PlayStateListener playstatelistener)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    IBinder ibinder;
                    // Only the listener's binder is sent. A null listener becomes a null binder,
                    // which writeStrongBinder accepts and the service side reads back as null.
                    if(playstatelistener != null)
                        ibinder = playstatelistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(TRANSACTION_registerListener, parcel, parcel1, 0);
                    parcel1.readException();
                }finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void unregisterListener(PlayStateListener playstatelistener)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    IBinder ibinder;
                    if(playstatelistener != null)
                        ibinder = playstatelistener.asBinder();
                    else
                        ibinder = null;
                    // The listener's binder is sent exactly as registerListener sends it.
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(TRANSACTION_unregisterListener, parcel, parcel1, 0);
                    parcel1.readException();
                }finally
                {
                  parcel1.recycle();
                  parcel.recycle();
                }
            }

            public void setSleepTimer(int i)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try{
                  parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                  // The time is passed as a plain int with no unit conversion on either side.
                  parcel.writeInt(i);
                  remote.transact(TRANSACTION_setSleepTimer, parcel, parcel1, 0);
                  parcel1.readException();
                }finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getSleepTimer()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                int i;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_getSleepTimer, parcel, parcel1, 0);
                    parcel1.readException();
                    // The remaining timer value comes back as the raw int the implementation
                    // returned.
                    i = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return i;
            }

            public void setPlayOptions(boolean bShuffle, boolean bRepeat)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try{
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    // Shuffle is written before repeat, and onTransact reads them in that order.
                    parcel.writeInt(bShuffle?1:0);
                    parcel.writeInt(bRepeat?1:0);
                    remote.transact(TRANSACTION_setPlayOptions, parcel, parcel1, 0);
                    parcel1.readException();
                }finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean isMuted()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.zaltatro.common.player.service.IPlaybackService");
                    remote.transact(TRANSACTION_isMuted, parcel, parcel1, 0);
                    parcel1.readException();
                    // Any non-zero reply int counts as true.
                    flag = parcel1.readInt() != 0;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Binder of the service in the other process; set once by the constructor and used by
             * every call.
             */
            private IBinder remote;

            /**
             * Only asInterface creates proxies, after queryLocalInterface found no local object
             * for the binder.
             */
            PlaybackServiceProxy(IBinder ibinder)
            {
                remote = ibinder;
            }
        }
    }
}
