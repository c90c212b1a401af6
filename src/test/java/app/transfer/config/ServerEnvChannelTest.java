/*
 * Checks ServerEnv's default release setting and switching away from it, and how channel config is
 * read from an APK-shaped file. apkWithPayload writes a file that holds only an APK Signing Block
 * with one id-value pair, followed by an end-of-central-directory record that points at an empty
 * central directory right after that block. ChannelUtils.loadChannelConfig fills a map from that
 * file, either without or with signature checks.
 */
package app.transfer.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.channel.ChannelRegistry;
import app.channel.ChannelUtils;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.testing.AppTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The server env switch and the channel config that groupdating reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class ServerEnvChannelTest extends AppTestBase {

    /**
     * JUnit creates a new folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void serverEnvIsReleaseUntilSwitched() {
        // The release value is what the getter returns before any switch.
        assertEquals("server_env_param_release", ServerEnv.INSTANCE.getServerEnv());
        assertTrue(ServerEnv.INSTANCE.isReleaseEnv());

        ServerEnv.INSTANCE.setServerEnv("server_env_param_pre_http");
        assertEquals("server_env_param_pre_http", ServerEnv.INSTANCE.getServerEnv());
        assertFalse(ServerEnv.INSTANCE.isReleaseEnv());
    }

    @Test
    public void installedAppWithoutPayloadHasNoChannel() {
        // Both of ChannelRegistry's static fields are cleared before ChannelConfig is asked.
        ChannelRegistry.channelBase = null;
        ChannelRegistry.channelMap = null;
        assertNull(ChannelConfig.INSTANCE.getChannel());
        assertFalse(ChannelConfig.INSTANCE.isSetupChannel());
    }

    @Test
    public void channelPayloadIsReadFromTheSigningBlockAndRefusedUnsigned() throws Exception {
        File apk = folder.newFile("app.apk");
        String json = "{\"channel\":\"setup_test\",\"bool/eva_flag\":true,\"integer-array/ids\":[3,4]}";
        // The id is written as given into the single pair.
        Files.write(apk.toPath(), apkWithPayload(1905336632, json.getBytes(StandardCharsets.UTF_8)));
        Context context = ManhattanApp.getAppContext();

        Map<String, Object> config = new HashMap<>();
        // With verification off, the JSON's values come back typed: a Boolean for the bool key and
        // an int[] for the integer-array key, whose second element is 4.
        ChannelUtils.loadChannelConfig(context, apk, config, false);
        assertEquals("setup_test", config.get("channel"));
        assertEquals(Boolean.TRUE, config.get("bool/eva_flag"));
        assertEquals(4, ((int[]) config.get("integer-array/ids"))[1]);

        // with verification on, a payload without a signature (and no eva/public.key) is refused
        Map<String, Object> verified = new HashMap<>();
        ChannelUtils.loadChannelConfig(context, apk, verified, true);
        assertTrue(verified.isEmpty());
    }

    /** A file laid out as an APK's tail: APK Signing Block with one id-value pair, empty central directory, EOCD. */
    private static byte[] apkWithPayload(int id, byte[] value) {
        // Counts the pair's 8-byte length, its 4-byte id, the value, the trailing 8-byte size copy
        // and the 16-byte magic, but not the leading size field; a 10-byte value gives 46.
        long blockSize = 8 + 4 + value.length + 8 + 16;
        // The extra 8 bytes hold the leading size, so a 10-byte value gives a 54-byte buffer;
        // fields are little-endian as the format requires.
        ByteBuffer block = ByteBuffer.allocate((int) (8 + blockSize)).order(ByteOrder.LITTLE_ENDIAN);
        // The pair's length counts the id and the value (4 + 10 = 14 in the example); the block
        // size is written both before and after the pairs.
        block.putLong(blockSize).putLong(4 + value.length).putInt(id).put(value).putLong(blockSize);
        // The 16-byte magic closes the block.
        block.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The 22 bytes are the 4-byte signature, four 2-byte counts, the 4-byte directory size,
        // the 4-byte directory offset and the 2-byte comment length.
        ByteBuffer eocd = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        // Disk numbers and entry counts are all zero: the central directory is empty.
        eocd.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0);
        // Directory size 0 and offset block.capacity() put the directory right after the block, so
        // the EOCD follows the block with nothing between them.
        eocd.putInt(0).putInt(block.capacity()).putShort((short) 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(block.array(), 0, block.capacity());
        // Nothing precedes the block, so the file is the block followed by the EOCD, 54 + 22 = 76
        // bytes for a 10-byte value.
        out.write(eocd.array(), 0, 22);
        return out.toByteArray();
    }
}
