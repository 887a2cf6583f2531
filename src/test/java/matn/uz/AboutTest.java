/*
 * Walks the About screen end to end. It opens the screen from the home toolbar and checks that the
 * project text renders its HTML with styling. It then switches to the collaborators page, waits
 * for the load to finish, filters the names through the search view and goes back home.
 */
package matn.uz;

import android.text.Html;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;

import matn.uz.ui.about.AboutFragment;
import matn.uz.ui.home.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AboutTest extends AppTest {

    @Test
    public void aboutShowsTheProjectAndFiltersTheCollaborators() throws Exception {
        start(true);
        click(activity.findViewById(R.id.about));
        View about = top().getView();
        assertTrue(top() instanceof AboutFragment);

        TextView project = about.findViewById(R.id.text);
        assertEquals(Html.fromHtml(activity.getString(R.string.about_project_description)).toString(), project.getText().toString());
        // At least one bold or italic span shows the HTML tags became styling rather than raw
        // text.
        assertTrue(((Spanned) project.getText()).getSpans(0, project.length(), StyleSpan.class).length > 0);

        ((ViewPager2) about.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Stub.waitFor(() -> about.findViewById(R.id.refresh) != null);
        View collaborators = about.findViewById(R.id.refresh);
        Stub.waitFor(() -> !((SwipeRefreshLayout) collaborators).isRefreshing());
        TextView text = collaborators.findViewById(R.id.text);
        // Each collaborator renders as first name, two spaces, last name in brackets, then a comma
        // and space; the four names come from Stub's server.
        String all = "Aziz  [Karimov], Dilnoza  [Rahimova], Jasur  [Toshmatov], Malika  [Yusupova], ";
        assertEquals(all, text.getText().toString());

        SearchView search = collaborators.findViewById(R.id.search);
        search.setQuery("Yusup", false);
        assertEquals("Malika  [Yusupova], ", text.getText().toString());
        search.setQuery("Bobur", false);
        // A query matching no name empties the text, and an empty query restores the full list.
        assertEquals("", text.getText().toString());
        search.setQuery("", false);
        assertEquals(all, text.getText().toString());

        back();
        assertTrue(top() instanceof HomeFragment);
    }
}
