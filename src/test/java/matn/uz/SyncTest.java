/*
 * Tests of the sync run by MyWorker. When the server is up, the app database gets istisno and
 * brand rows, and a newly started editor converts text with them. When the server is stopped, the
 * work fails and the rows already stored stay.
 */
package matn.uz;

import android.widget.EditText;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import matn.uz.data.db.DictionaryDao;
import matn.uz.data.model.Istisno;
import matn.uz.service.MyWorker;

import static org.junit.Assert.assertEquals;

public class SyncTest extends AppTest {

    private DictionaryDao dao() {
        return MatnApplication.appDatabase.dictionaryDao();
    }

    private List<WorkInfo> work() throws Exception {
        return WorkManager.getInstance(activity).getWorkInfosByTag(MyWorker.class.getName()).get();
    }

    @Test
    public void syncFillsIstisnoAndBrandsAndTheEditorConvertsWithThem() throws Exception {
        start(true);
        // Polls until the dao holds 4 istisno rows and 3 brand rows.
        Stub.waitFor(() -> dao().getIstisno().size() == 4 && dao().getBrands().size() == 3);

        // a new editor reads the synced rows
        start(true);
        EditText editText = tab(0).findViewById(R.id.edit_text);
        editText.setText("sentyabr konsert Payme Humo");
        click(activity.findViewById(R.id.text_two));
        Stub.waitFor(() -> editText.getText().toString().startsWith("с"));
        // The synced rows drive conversion: both words get their stored Cyrillic forms, Payme
        // stays as it is, and Humo becomes HUMO.
        assertEquals("сентябрь концерт Payme HUMO", editText.getText().toString());
    }

    @Test
    public void failedSyncLeavesTheStoredRows() throws Exception {
        Istisno kept = new Istisno();
        kept.setKey("kino");
        kept.setContent("кино");
        dao().insertListIstisno(new ArrayList<>(Collections.singletonList(kept)));
        // With the server stopped the sync fails; finally starts it again, so later tests find it
        // running.
        Stub.stop();
        try {
            start(true);
            Stub.waitFor(() -> work().stream().anyMatch(info -> info.getState() == WorkInfo.State.FAILED));
        } finally {
            Stub.server();
        }
        // The failed run left the one row inserted before it, кино, in place.
        assertEquals(1, dao().getIstisno().size());
        assertEquals("кино", dao().getIstisno().get(0).getContent());
    }
}
