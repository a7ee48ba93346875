/*
 * Keeps the whole dialed number in a buffer while showing only what fits the fixed view width, cut
 * from the start so the newest digits stay visible. appendText adds to the buffer and redraws it,
 * clear empties both the display and the buffer, and getRealText returns the uncut number. The
 * size comes from dimension resources, whatever the parent asks.
 */
package jp.ad.iij.miodial.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import jp.ad.iij.miodial.R;

public class InputNumberView extends TextView {

    /**
     * Holds the full number; the shown text may be shortened, so read the number through
     * getRealText, not getText.
     */
    public StringBuilder buffer = new StringBuilder();

    public InputNumberView(final Context context) {
        this(context, null);
    }

    public InputNumberView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param text
     *            追加するテキスト
     */
    public final void appendText(final CharSequence text) {
        buffer.append(text);
        // The whole buffer is shortened again on each append, so the display always shows the
        // latest end of the number.
        setText(getEllipsizedText());
    }

    /**
     * 表示しているテキストをクリアする
     */
    public final void clear() {
        setText(null);
        buffer = new StringBuilder();
    }

    public String getRealText() {
        return buffer.toString();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = getResources().getDimensionPixelSize(R.dimen.number_view_width);
        final int height = getResources().getDimensionPixelSize(R.dimen.number_view_height);

        // UNSPECIFIED has zero mode bits, so makeMeasureSpec returns the plain pixel size, which
        // setMeasuredDimension then uses as is.
        final int modeWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
        final int modeHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(modeWidth, modeHeight);
    }

    /*
     * 番号の長さがこのviewの横幅を越えないように、viewのwidtth分の番号表示にする
     */
    public final CharSequence getEllipsizedText() {

        // Uses the same width resource as onMeasure; when the digits are too wide, the leading
        // ones are replaced by an ellipsis.
        return TextUtils.ellipsize(buffer, getPaint(),
                getResources().getDimensionPixelSize(R.dimen.number_view_width), TextUtils.TruncateAt.START);
    }
}
