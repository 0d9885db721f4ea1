/*
 * Builds a one-entry zip in a temporary folder, points the static recipe root into that folder for
 * each test and puts the old root back afterwards, then runs MediaArchiveTask and checks both its
 * Boolean result and the files on disk. The md5 helper hashes the whole zip file, so the checksum
 * the recipe carries is that of the archive itself, not of the video inside it. The expected
 * unpacked path starts with 42, the translation id set in recipe(), not with the recipe id 1.
 */
package app.device.core.recipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.binder.RecipeResourcePaths;

import com.dalrodor.library.device.database.entity.RecipeEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The last stage of a recipe's media download: the downloaded archive is checked against the
 * recipe's MD5 and unpacked into the recipe's step folder under the recipe root.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaArchiveTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds the root in force before the test, because RECIPE_ROOT_PATH is static and would
     * otherwise stay pointed at a deleted temporary folder for later tests in the same JVM.
     */
    private String oldRoot;

    @Before
    public void pointRecipeRootAtTemp() {
        oldRoot = RecipeResourcePaths.RECIPE_ROOT_PATH;
        // The trailing slash matters: the assertions append "42/StepGroup/..." directly to this
        // string.
        RecipeResourcePaths.RECIPE_ROOT_PATH = folder.getRoot().getAbsolutePath() + "/recipe/";
    }

    @After
    public void restoreRoot() {
        RecipeResourcePaths.RECIPE_ROOT_PATH = oldRoot;
    }

    private File archive(byte[] video) throws IOException {
        // TemporaryFolder.newFile throws if the name already exists, so each test may call
        // archive() only once.
        File zip = folder.newFile("media.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("step1.mp4"));
            out.write(video);
            out.closeEntry();
        }
        return zip;
    }

    private static String md5(File file) throws Exception {
        // The signum 1 keeps the digest positive, and %032x pads it back to 32 hex digits; a
        // digest whose first byte is below 0x10 would otherwise lose its leading zero and never
        // match.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))));
    }

    private static RecipeEntity recipe(String md5) {
        RecipeEntity recipe = new RecipeEntity();
        recipe.setId(1L);
        recipe.setTranslationId(42L);
        recipe.setMediaArchiveMd5(md5);
        return recipe;
    }

    @Test
    public void archiveIsUnpackedIntoTheStepFolder() throws Exception {
        byte[] video = "video-bytes".getBytes(StandardCharsets.UTF_8);
        File zip = archive(video);
        // get() waits for the task's Boolean result, so the file check below runs only after
        // unpacking has finished.
        assertTrue(new MediaArchiveTask(recipe(md5(zip)), zip.getPath()).execute().get());
        // Expected layout: root, translation id, the StepGroup folder, then the entry name as
        // stored in the zip.
        File unpacked = new File(RecipeResourcePaths.RECIPE_ROOT_PATH + "42/StepGroup/step1.mp4");
        assertArrayEquals(video, Files.readAllBytes(unpacked.toPath()));
    }

    @Test
    public void archiveWithAnotherChecksumIsRejected() throws Exception {
        File zip = archive("video-bytes".getBytes(StandardCharsets.UTF_8));
        assertFalse(new MediaArchiveTask(recipe("00000000000000000000000000000000"), zip.getPath()).execute().get());
        // A rejected archive must leave nothing unpacked, not even a partial step file.
        assertFalse(new File(RecipeResourcePaths.RECIPE_ROOT_PATH + "42/StepGroup/step1.mp4").exists());
    }
}
