/*
 * Exercises the custom widgets under Robolectric. Most tests build views from attribute sets made
 * with Robolectric.buildAttributeSet and check the result through the views, their drawables or
 * canvas shadows. The tests cover rounded-corner backgrounds, a colour list with its swatches,
 * widgets driven by attributes, pagers whose paging is switched off, a polygon hit test and a
 * gesture wrapper. The seen field collects listener callbacks within one test; JUnit makes a new
 * instance for each test, so it starts empty every time.
 */
package com.obrora.commonbase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrora.commonbase.R;
import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowGradientDrawable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Listeners append their callbacks here, so a single assertion checks both which calls
     * happened and their order.
     */
    List<Object> seen = new ArrayList<>();

    static AttributeSetBuilder attrs() {
        return Robolectric.buildAttributeSet();
    }

    @Test
    public void roundCornerRadiusFillAndStroke() {
        MainActivity a = DartSide.start();
        // 10dp in pixels is density times 10; at a density of 1.5 this gives 15f. It is the radius
        // every filled widget must end up with.
        float px = a.getResources().getDisplayMetrics().density * 10;
        AttributeSet fill = attrs().addAttribute(android.R.attr.background, "#FF0000")
                .addAttribute(R.attr.roundradius, "10dp").build();
        // All five rounded widgets share one attribute set, so each must turn the red background
        // and the radius into a GradientDrawable.
        View[] filled = {new RoundCornerFrameLayout(a, fill), new RoundCornerLinearLayout(a, fill),
                new RoundCornerRelativeLayout(a, fill), new RoundCornerTextView(a, fill), new RoundCornerImageView(a, fill)};
        for (View v : filled) {
            GradientDrawable g = (GradientDrawable) v.getBackground();
            assertEquals(px, g.getCornerRadius(), 0.01f);
            assertEquals(Color.RED, g.getColor().getDefaultColor());
        }
        // With roundtype stroke, the background colour becomes the stroke colour and
        // roundborderwidth becomes the stroke width, here 3 px.
        ShadowGradientDrawable stroke = shadowOf((GradientDrawable) new RoundCornerFrameLayout(a, attrs()
                .addAttribute(android.R.attr.background, "#00FF00").addAttribute(R.attr.roundtype, "stroke")
                .addAttribute(R.attr.roundborderwidth, "3px").build()).getBackground());
        assertEquals(3, stroke.getStrokeWidth());
        assertEquals(Color.GREEN, stroke.getStrokeColor());
        // With no background attribute, the stroke colour falls back to black.
        stroke = shadowOf((GradientDrawable) new RoundCornerTextView(a, attrs()
                .addAttribute(R.attr.roundtype, "stroke").addAttribute(R.attr.roundborderwidth, "2px").build()).getBackground());
        assertEquals(Color.BLACK, stroke.getStrokeColor());
        // Built without attributes, the widget has no background at all.
        assertNull(new RoundCornerFrameLayout(a).getBackground());
    }

    @Test
    public void colorListSelectsOneSwatch() {
        MainActivity a = DartSide.start();
        ColorHorListView colors = new ColorHorListView(a, attrs().build());
        colors.setColorSelectedListener(seen::add);
        // A fixed height of 40 px and an idle looper let the RecyclerView lay out, so view holders
        // exist for the swatch lookups below.
        a.setContentView(colors, new ViewGroup.LayoutParams(-1, 40));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = colors.findViewById(R.id.rv_colorlist);
        int black = a.getColor(R.color.textcolor1), white = a.getColor(R.color.textcolor2);
        // The palette holds 16 colours and starts with textcolor1 selected.
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals(black, colors.getCurSelectedColor());

        CircleColorView second = swatch(list, 1);
        assertEquals(white, second.getColor());
        // Clicking the second swatch moves the selection: only that swatch shows as selected, the
        // listener gets its colour once, and getCurSelectedColor follows.
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(swatch(list, 1).isSelected());
        assertFalse(swatch(list, 0).isSelected());
        assertEquals(List.of(white), seen);
        assertEquals(white, colors.getCurSelectedColor());

        colors.setSelectedColor(black);
        assertEquals(black, colors.getCurSelectedColor());
        // A colour missing from the palette adds one item, 16 to 17. A second missing colour
        // reuses that slot, so the count stays at 17 while the new colour becomes current.
        colors.setSelectedColor(0xFF123456);
        assertEquals(17, list.getAdapter().getItemCount());
        colors.setSelectedColor(0xFF654321);
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals(0xFF654321, colors.getCurSelectedColor());

        // a new palette keeps its first colour: an unknown one goes in front of it
        colors.setColorList(new ArrayList<>(List.of(0xFF111111, 0xFF222222)));
        // initColorList follows setColorList here, so the count below is measured against the new
        // two-colour palette.
        colors.initColorList();
        colors.setSelectedColor(0xFF333333);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /**
     * Each item view is a ViewGroup whose first child is the CircleColorView.
     * findViewHolderForAdapterPosition returns null for positions not laid out, so call this only
     * after layout.
     */
    static CircleColorView swatch(RecyclerView list, int position) {
        return (CircleColorView) ((ViewGroup) list.findViewHolderForAdapterPosition(position).itemView).getChildAt(0);
    }

    @Test
    public void circleColorViewDrawsRingWhenSelected() {
        CircleColorView view = new CircleColorView(DartSide.start());
        view.setColor(Color.BLUE);
        // Width is fixed at 40 and height is left unspecified; the assertion shows the view makes
        // itself square.
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(40, view.getMeasuredHeight());
        view.layout(0, 0, 40, 40);
        Canvas plain = new Canvas();
        view.draw(plain);
        // Unselected, the view draws no circle; its colour fills an oval over the whole 40 by 40
        // bounds.
        assertEquals(0, shadowOf(plain).getCirclePaintHistoryCount());
        assertEquals(new RectF(0, 0, 40, 40), shadowOf(plain).getDrawnOval(0).oval);
        assertEquals(Color.BLUE, shadowOf(plain).getDrawnOval(0).paint.getColor());
        // Selected, the view draws a ring and a smaller fill. The stroked circle has radius 18 and
        // width 4, so its outer edge reaches 18 + 4/2 = 20, half the side. The fill shrinks to the
        // oval from 10 to 30.
        view.setSelected(true);
        Canvas ring = new Canvas();
        view.draw(ring);
        ShadowCanvas.CirclePaintHistoryEvent circle = shadowOf(ring).getDrawnCircle(0);
        assertEquals(18f, circle.radius, 0f);
        assertEquals(4f, circle.paint.getStrokeWidth(), 0f);
        assertEquals(Color.BLUE, circle.paint.getColor());
        assertEquals(new RectF(10, 10, 30, 30), shadowOf(ring).getDrawnOval(0).oval);
    }

    @Test
    public void textWidgetsTakeTheirAttributes() {
        MainActivity a = DartSide.start();
        // TopImgTextView reads text, colour, text size and the image's size and source from its
        // own attributes, and applies them to its tv_text and iv_img children.
        TopImgTextView top = new TopImgTextView(a, attrs().addAttribute(R.attr.textcontent, "Crop")
                .addAttribute(R.attr.textColor, "#0000FF").addAttribute(R.attr.textSize, "20px")
                .addAttribute(R.attr.srcwidth, "30px").addAttribute(R.attr.srcheight, "40px")
                .addAttribute(R.attr.src, "@android:drawable/ic_delete").build());
        TextView text = top.findViewById(R.id.tv_text);
        ImageView img = top.findViewById(R.id.iv_img);
        assertEquals("Crop", text.getText().toString());
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        assertEquals(20f, text.getTextSize(), 0f);
        assertEquals(30, img.getLayoutParams().width);
        assertEquals(40, img.getLayoutParams().height);
        assertTrue(img.getDrawable() != null);

        // Both starting states of the enabled attribute are tried, so the colours must follow
        // setEnabled whatever that attribute says.
        for (String enabled : new String[]{"true", "false"}) {
            DisEnableTextView dis = new DisEnableTextView(a, attrs().addAttribute(android.R.attr.textColor, "#FF0000")
                    .addAttribute(android.R.attr.enabled, enabled).build());
            // The disabled colour is passed as a resource id and resolves to white. Enabling again
            // restores the red from android:textColor.
            dis.setDisableTextColor(R.color.textcolor2);
            dis.setEnabled(false);
            assertEquals(Color.WHITE, dis.getCurrentTextColor());
            dis.setEnabled(true);
            assertEquals(Color.RED, dis.getCurrentTextColor());
        }

        SelectAllOrNotView all = new SelectAllOrNotView(a, attrs().build());
        all.addView(new TextView(a));
        // Selecting the container also selects its children, including one added after
        // construction.
        all.setSelected(true);
        assertTrue(all.getChildAt(0).isSelected());
    }

    @Test
    public void pagersPageOnlyWhenSwitchedOn() {
        MainActivity a = DartSide.start();
        NoScrollViewPager noScroll = new NoScrollViewPager(a, attrs().build());
        MainCustomViewPager custom = new MainCustomViewPager(a, attrs().build());
        // Both pager types start with paging off: neither takes a down event, as a touch or as an
        // intercept, even with a two-page adapter set.
        for (ViewPager pager : new ViewPager[]{noScroll, custom}) {
            pager.setAdapter(new PagerAdapter() {
                public int getCount() {
                    return 2;
                }

                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                public Object instantiateItem(ViewGroup container, int position) {
                    View page = new View(container.getContext());
                    container.addView(page);
                    return page;
                }
            });
            assertFalse(pager.onTouchEvent(down()));
            assertFalse(pager.onInterceptTouchEvent(down()));
        }
        // The two switches have opposite sense: NoScrollViewPager needs false and
        // MainCustomViewPager needs true before either takes touches.
        noScroll.setNoScroll(false);
        custom.setCanScroll(true);
        assertTrue(noScroll.onTouchEvent(down()));
        assertTrue(custom.onTouchEvent(down()));
    }

    /**
     * A new ACTION_DOWN at (5, 5), which lies inside the bounds the tests lay out.
     */
    static MotionEvent down() {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
    }

    @Test
    public void lassoContainsPointsInsideThePolygon() {
        // A right triangle with its legs on the axes. (2, 2) sums to 4, which is under the
        // hypotenuse x + y = 10. (8, 8) sums to 16, so it lies beyond it. (-1, 2) is left of the y
        // axis. An empty polygon contains nothing.
        Lasso lasso = new Lasso(List.of(new PointF(0, 0), new PointF(10, 0), new PointF(0, 10)));
        assertTrue(lasso.contains(2, 2));
        assertFalse(lasso.contains(8, 8));
        assertFalse(lasso.contains(-1, 2));
        assertFalse(new Lasso(new ArrayList<>()).contains(0, 0));
    }

    @Test
    public void gestureWrapReportsTapsAndLongPresses() {
        View view = new View(DartSide.start());
        // setiClickListener returns the wrapper, so it chains straight off the constructor.
        ViewGestureWrap<View> wrap = new ViewGestureWrap<>(view).setiClickListener(new ViewGestureWrap.IClickListener() {
            public void onSingleClick() {
                seen.add("tap");
            }

            public void onLongClick() {
                seen.add("long");
            }
        });
        // a tap reaches the view through its parent, which hands on the rest of a gesture only
        // when the down is taken
        FrameLayout parent = new FrameLayout(view.getContext());
        // Parent and child both get real bounds, so the parent's hit test routes (5, 5) to the
        // view.
        parent.addView(view, 100, 100);
        parent.layout(0, 0, 100, 100);
        view.layout(0, 0, 100, 100);
        parent.dispatchTouchEvent(down());
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // A full second of idle time lets any pending tap detection finish, which yields the first
        // "tap".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With a touch listener set, the next down is reported to it as "touch". That down then
        // gets no up, and after a second of idling it is reported as "long".
        wrap.setOnTouchListener((v, e) -> seen.add("touch"));
        assertTrue(view.dispatchTouchEvent(down()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("tap", "touch", "long"), seen);
    }
}
