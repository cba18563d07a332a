/*
 * Drives the creations gallery from the launcher screen through Solid_Flow: opening it, switching
 * to the second folder, previewing a file, sharing and deleting it, and going back. Each grid is
 * read only after Solid_Flow.idle(0). Expected paths come from listed, so a test fails if the grid
 * order differs from the reversed folder listing. Further tests cover a file that is not a picture
 * and a folder that does not exist.
 */
package superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Solid_CreationFragmentTest {

    /** The folder's files newest listing first, as the grid orders them. */
    static List<File> listed(File folder) {
        // listFiles gives null for a missing folder, so this is only called on folders the test
        // has created.
        List<File> files = new ArrayList<File>(Arrays.asList(folder.listFiles()));
        Collections.reverse(files);
        return files;
    }

    static GridView grid(Solid_CreationFragment creations) {
        Solid_Flow.idle(0);
        return (GridView) creations.findViewById(R.id.myartview);
    }

    static Solid_CreationFragment fromMain() {
        Solid_MainActivity main = Solid_Flow.start(Solid_MainActivity.class, new Intent());
        // The gallery is reached through the launcher's own button, so that button's listener is
        // exercised too.
        Solid_Flow.click(main, R.id.my_creations);
        return Solid_Flow.next(main, Solid_CreationFragment.class);
    }

    @Test
    public void bothFoldersPreviewShareDeleteAndBack() throws Exception {
        // The app_name and app_name2 folders each get the same two 60 by 40 pictures, so each grid
        // should hold two items.
        for (int name : new int[]{R.string.app_name, R.string.app_name2}) {
            Solid_Flow.folder(name).mkdirs();
            for (String file : new String[]{"a.jpg", "b.jpg"}) {
                FileOutputStream out = new FileOutputStream(new File(Solid_Flow.folder(name), file));
                // Solid_Flow.photo returns a picture file, and its bytes are copied into the
                // folder under the same name.
                out.write(java.nio.file.Files.readAllBytes(Solid_Flow.photo(file, 60, 40).toPath()));
                out.close();
            }
        }
        Solid_CreationFragment creations = fromMain();
        GridView grid = grid(creations);
        assertEquals(2, grid.getAdapter().getCount());
        List<File> first = listed(Solid_Flow.folder(R.string.app_name));
        // Position 0 of the first folder must open the first listed file, which is checked through
        // the ImagePath extra of the started Intent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(first.get(0).getPath(), shadowOf(creations).getNextStartedActivity().getStringExtra("ImagePath"));

        // btn_folder2 switches the same screen to the second folder, so the grid is looked up
        // again before use.
        Solid_Flow.click(creations, R.id.btn_folder2);
        grid = grid(creations);
        List<File> second = listed(Solid_Flow.folder(R.string.app_name2));
        // Position 1 must match the second listed file, which shows that positions follow the
        // reversed listing and do not always land on the first entry.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Solid_ImagePreview preview = Solid_Flow.next(creations, Solid_ImagePreview.class);
        assertEquals(second.get(1).getPath(), preview.ImagePath);
        Solid_Flow.showsPicture(preview, R.id.iv_main_image);

        Solid_Flow.shareAndDelete(preview, R.id.iv_share, R.id.iv_delete, second.get(1));
        // After the deletion the preview leads to a new creations screen, whose second folder must
        // now hold one file.
        creations = Solid_Flow.next(preview, Solid_CreationFragment.class);
        Solid_Flow.click(creations, R.id.btn_folder2);
        assertEquals(1, grid(creations).getAdapter().getCount());
        // The back button must also lead to a creations screen.
        Solid_Flow.click(preview, R.id.iv_back);
        Solid_Flow.next(preview, Solid_CreationFragment.class);
    }

    @Test
    public void aFileThatIsNoPictureOpensAndCanBeDeleted() throws Exception {
        File note = new File(Solid_Flow.folder(R.string.app_name), "note.txt");
        note.getParentFile().mkdirs();
        new FileOutputStream(note).close();
        Solid_Flow.start(Solid_SaveImage.class, new Intent().putExtra("ImagePath", note.getPath()));
        Solid_CreationFragment creations = fromMain();
        grid(creations).performItemClick(grid(creations).getChildAt(0), 0, 0);
        Solid_ImagePreview preview = Solid_Flow.next(creations, Solid_ImagePreview.class);
        // Deleting opens a popup, and the file is expected to be gone only after its yes button is
        // clicked.
        Solid_Flow.click(preview, R.id.iv_delete);
        Solid_Flow.popup().findViewById(R.id.yes).performClick();
        assertFalse(note.exists());
    }

    @Test
    public void aMissingFolderShowsAnEmptyGrid() {
        // The test relies on the folder being absent, so the gallery has to open with no listing
        // at all and show zero cells.
        assertFalse(Solid_Flow.folder(R.string.app_name).exists());
        assertEquals(0, grid(fromMain()).getChildCount());
    }
}
