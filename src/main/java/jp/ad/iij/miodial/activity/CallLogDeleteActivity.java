/*
 * Hosts the call-log delete fragment under a toolbar with a back icon. When the fragment reports a
 * selection, onDelete hands the chosen entries to CallLogHelper for deletion and then closes the
 * screen.
 */
package jp.ad.iij.miodial.activity;

import android.os.Bundle;

import java.util.Set;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.fragment.calllog.CallLogDeleteFragment;
import jp.ad.iij.miodial.phone.CallLogHelper;

public class CallLogDeleteActivity extends ToolbarActivity implements CallLogDeleteFragment.OnCallLogDeleteListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_call_log_delete);
    setupToolbar(R.string.title_call_log_delete, R.drawable.ic_ab_backallow);
  }

  @Override
  public final void onDelete(Set<Integer> selection) {
    CallLogHelper.deleteCallLogs(this, selection);
    finish();
  }
}
