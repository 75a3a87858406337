/*
 * Starts the audio service under Robolectric with a play command and checks the broadcasts it
 * sends back. Before the service starts, ShadowMediaPlayer is given the clip's length for its
 * address, so the simulated player reports that duration. command builds the start intent with the
 * address, row position 3 and a message code, and broadcast picks the last broadcast sent with a
 * given action. Each test waits for the broadcasts, checks their extras and then destroys the
 * service.
 */
package com.pelbenix.izijia.yhm;

import android.app.Application;
import android.content.Intent;

import com.pelbenix.izijia.TestBackend;
import com.pelbenix.izijia.yhm.Service.AppConstantUtil;
import com.pelbenix.izijia.yhm.Service.NetPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The audio service plays a clip and tells the list its length and progress. */
@RunWith(RobolectricTestRunner.class)
public class NetPlayServiceTest {

    private static final String URL = "http://audio.example/wavs/qiandaohu-guide.mp3";

    private static Intent command(int msg) {
        return new Intent(RuntimeEnvironment.getApplication(), NetPlayService.class)
                .putExtra("url", URL).putExtra("position", 3).putExtra("MSG", msg);
    }

    private static Intent broadcast(String action) {
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        // Scans the whole list so the latest matching broadcast wins; returns null if none was
        // sent.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) found = i;
        return found;
    }

    @Test
    public void playingAClipBroadcastsItsLengthForItsRow() {
        // MediaInfo takes the duration, 183000 ms, and a preparation delay of 0; the service has
        // to report exactly this length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(183000, 0));
        ServiceController<NetPlayService> service = Robolectric.buildService(NetPlayService.class, command(AppConstantUtil.PLAY_MSG));
        // create() followed by startCommand with flags 0 and start id 1 delivers the play command
        // the way the system would.
        service.create().startCommand(0, 1);
        TestBackend.waitFor(() -> broadcast(NetPlayService.MUSIC_DURATION) != null);
        Intent duration = broadcast(NetPlayService.MUSIC_DURATION);
        assertEquals(183000, duration.getIntExtra("duration", 0));
        // 3 is the position put into the command, sent back so the receiver knows which row the
        // length belongs to.
        assertEquals(3, duration.getIntExtra("pos", -1));
        TestBackend.waitFor(() -> broadcast(NetPlayService.MUSIC_CURRENT) != null);
        assertEquals(183000, broadcast(NetPlayService.MUSIC_CURRENT).getIntExtra("duration", 0));
        // Destroys the service so that it does not outlive the test.
        service.destroy();
    }

    @Test
    public void aClipWhoseAddressHasCapitalsIsPlayed() {
        String url = "http://audio.example/wavs/QianDaoHu-Guide.mp3";
        // Registered under the mixed-case address exactly; media info is looked up by data source,
        // so getting 95000 back shows that the address reached the player with its case unchanged.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(95000, 0));
        ServiceController<NetPlayService> service = Robolectric.buildService(NetPlayService.class,
                command(AppConstantUtil.PLAY_MSG).putExtra("url", url));
        service.create().startCommand(0, 1);
        TestBackend.waitFor(() -> broadcast(NetPlayService.MUSIC_DURATION) != null);
        assertEquals(95000, broadcast(NetPlayService.MUSIC_DURATION).getIntExtra("duration", 0));
        service.destroy();
    }
}
