/*
 * Binds the language bar. bind casts the given root to LinearLayout, and the private constructor
 * looks up the three language buttons and their group by id under it, so bind is the only entry
 * point. getRoot returns that container.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.krispykreme.android.R;

/** The views of the language bar (layout language); its root is the container. */
public final class LanguageBinding implements ViewBinding {
  public final LinearLayout languageContainer;
  public final SegmentedButton english;
  public final SegmentedButton french;
  public final SegmentedButton arabic;
  public final SegmentedButtonGroup languageGroup;

  /**
   * The three buttons are looked up separately from languageGroup, so nothing here ties them to
   * that group. Any id that is not found leaves its field null.
   */
  private LanguageBinding(LinearLayout languageContainer) {
    this.languageContainer = languageContainer;
    english = languageContainer.findViewById(R.id.english);
    french = languageContainer.findViewById(R.id.french);
    arabic = languageContainer.findViewById(R.id.arabic);
    languageGroup = languageContainer.findViewById(R.id.language_group);
  }

  public static LanguageBinding bind(View rootView) {
    return new LanguageBinding((LinearLayout) rootView);
  }

  @Override
  public View getRoot() {
    return languageContainer;
  }
}
