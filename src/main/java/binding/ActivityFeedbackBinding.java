/*
 * Holds references to the feedback layout's views so screen code can reach them without doing its
 * own lookups. The static inflate method builds the view tree from the activity_feedback layout,
 * attaches it to the parent if asked, and hands the root to the private constructor. The
 * constructor resolves every field by id once, and getRoot later returns that same root. Because
 * the constructor is private, inflate is the only way to obtain a binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.krispykreme.android.R;

/** The views of the feedback screen (layout activity_feedback). */
public final class ActivityFeedbackBinding implements ViewBinding {
  public final View root;
  public final View appBarLayout;
  public final TextView message;
  public final TextView addImageLabel;
  public final MaterialButton uploadImage;
  public final View imageEmptyContainer;
  public final View imgContainer;
  public final ImageView image;
  public final View delete;
  public final TextView fullNameLabel;
  public final EditText fullName;
  public final TextView fullNameError;
  public final TextView usernameLabel;
  public final View usernameContainer;
  public final EditText username;
  public final TextView usernameError;
  public final TextView phoneNumberLabel;
  public final EditText phoneNumber;
  public final TextView phoneNumberError;
  public final TextView commentLabel;
  public final EditText comment;
  public final TextView commentError;
  public final MaterialButton submit;

  /**
   * Each findViewById searches the whole subtree under root. An id that is not found leaves its
   * field null, and nothing here checks for that, so the failure shows only when a caller uses the
   * field. A view of a different class under the same id throws a ClassCastException at the
   * assignment.
   */
  private ActivityFeedbackBinding(View root) {
    this.root = root;
    appBarLayout = root.findViewById(R.id.app_bar_layout);
    message = root.findViewById(R.id.message);
    addImageLabel = root.findViewById(R.id.add_image_label);
    uploadImage = root.findViewById(R.id.upload_image);
    imageEmptyContainer = root.findViewById(R.id.image_empty_container);
    imgContainer = root.findViewById(R.id.img_container);
    image = root.findViewById(R.id.image);
    delete = root.findViewById(R.id.delete);
    fullNameLabel = root.findViewById(R.id.full_name_label);
    fullName = root.findViewById(R.id.full_name);
    fullNameError = root.findViewById(R.id.full_name_error);
    usernameLabel = root.findViewById(R.id.username_label);
    usernameContainer = root.findViewById(R.id.username_container);
    username = root.findViewById(R.id.username);
    usernameError = root.findViewById(R.id.username_error);
    phoneNumberLabel = root.findViewById(R.id.phone_number_label);
    phoneNumber = root.findViewById(R.id.phone_number);
    phoneNumberError = root.findViewById(R.id.phone_number_error);
    commentLabel = root.findViewById(R.id.comment_label);
    comment = root.findViewById(R.id.comment);
    commentError = root.findViewById(R.id.comment_error);
    submit = root.findViewById(R.id.submit);
  }

  /**
   * The layout is inflated with attachToRoot false and the root is added by hand afterwards. A
   * non-null parent still supplies the layout params, and the binding's root stays the layout's
   * own root rather than the parent. When attachToParent is true, parent must be non-null, or
   * addView throws a NullPointerException.
   */
  public static ActivityFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) parent.addView(root);
    return new ActivityFeedbackBinding(root);
  }

  @Override
  public View getRoot() {
    return root;
  }
}
