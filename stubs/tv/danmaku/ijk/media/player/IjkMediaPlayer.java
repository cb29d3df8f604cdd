package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the video player library's native player (outside code, not served by Maven
 * Central; not part of this project): plays through Android's MediaPlayer. Options for the native
 * player are ignored.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();
    private String dataSource;

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        dataSource = path;
        player.setDataSource(null, Uri.parse(path), headers);
    }

    public String getDataSource() { return dataSource; }
    public void setOption(int category, String name, long value) { }
    public void setAudioStreamType(int type) { player.setAudioStreamType(type); }
    public void setLooping(boolean looping) { player.setLooping(looping); }
    public void setScreenOnWhilePlaying(boolean on) { player.setScreenOnWhilePlaying(on); }
    public void setSurface(Surface surface) { player.setSurface(surface); }
    public void prepareAsync() { player.prepareAsync(); }
    public void start() { player.start(); }
    public void pause() { player.pause(); }
    public boolean isPlaying() { return player.isPlaying(); }
    /**
     * The long position is cast to int here, keeping only its low 32 bits, unlike the library,
     * which seeks with the full long.
     */
    public void seekTo(long ms) { player.seekTo((int) ms); }
    public long getCurrentPosition() { return player.getCurrentPosition(); }
    public long getDuration() { return player.getDuration(); }
    public void reset() { player.reset(); }
    public void release() { player.release(); }
    public int getVideoWidth() { return player.getVideoWidth(); }
    public int getVideoHeight() { return player.getVideoHeight(); }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(p -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(p -> listener.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener((p, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(p -> listener.onSeekComplete(this));
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener((p, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener((p, what, extra) -> listener.onInfo(this, what, extra));
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        // This stub always passes 1 and 1 as the sample aspect ratio, since Android's MediaPlayer
        // gives none, whereas the library's native player reports the stream's own ratio.
        player.setOnVideoSizeChangedListener((p, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }
}
