/*
 * Checks that UpdateDownloader.verifyPackage accepts a package whose SHA-256 matches the file on
 * disk, and that it returns false and deletes the file when the hash differs. Before each test the
 * static AppConstants.DOWNLOAD_PATH is pointed at a JUnit temporary folder, and it is put back
 * afterwards. The file the test writes, image-2.0.zip, carries the last path segment of the
 * package URL.
 */
package app.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.device.core.config.AppConstants;

import com.velronex.device.interfaces.OnInstallListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * A downloaded update is only offered for install when its SHA-256 matches the one the cloud
 * named; a file that does not match is deleted so the next attempt downloads it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds the global download path so restorePath can put it back. The field is static and
     * mutable, and the temporary folder is removed after each test.
     */
    private String oldPath;

    @Before
    public void pointDownloadsAtTemp() {
        oldPath = AppConstants.DOWNLOAD_PATH;
        AppConstants.DOWNLOAD_PATH = folder.getRoot().getAbsolutePath() + "/";
    }

    @After
    public void restorePath() {
        AppConstants.DOWNLOAD_PATH = oldPath;
    }

    /**
     * Builds an UpdatePackage that differs only in the expected hash. Every other getter returns a
     * fixed value, and installNewVersion returns false.
     */
    private static UpdatePackage pkg(String sha256) {
        return new UpdatePackage() {
            public String getVersionName() { return "2.0"; }
            public String getUrl() { return "http://127.0.0.1/ota/image-2.0.zip"; }
            public String getSha256Signature() { return sha256; }
            public boolean isForceUpdate() { return false; }
            public String getDisplayVersion() { return "2.0"; }
            public String getDescription() { return ""; }
            public boolean installNewVersion(OnInstallListener listener) { return false; }
        };
    }

    @Test
    public void downloadedPackageIsVerifiedBySha256() throws Exception {
        File image = new File(folder.getRoot(), "image-2.0.zip");
        Files.write(image.toPath(), "system image".getBytes(StandardCharsets.UTF_8));
        // The digest is read as a positive BigInteger, so a set top bit is not a sign. %064x pads
        // it to 64 hex digits, so a digest that starts with a zero byte still gives the
        // full-length string.
        String sha = String.format("%064x", new BigInteger(1,
                MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(image.toPath()))));
        UpdateDownloader downloader = new UpdateDownloader(RuntimeEnvironment.getApplication(), new AppUpdateDispatcher());

        // The upper-case form of a correct hash is accepted, so the comparison does not depend on
        // the case of the hex digits, and the matching file is left in place.
        assertTrue(downloader.verifyPackage(pkg(sha.toUpperCase())));
        assertTrue(image.exists());

        // Swapping the first two digits for "ab" gives a different 64-digit hash for this content.
        // A single mismatch both returns false and removes the file, so a later attempt starts
        // from a fresh download.
        assertFalse(downloader.verifyPackage(pkg("ab" + sha.substring(2))));
        assertFalse(image.exists());
    }
}
