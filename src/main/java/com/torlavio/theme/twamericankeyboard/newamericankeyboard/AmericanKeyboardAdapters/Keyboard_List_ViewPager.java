/*
 * Builds one keyboard-theme preview page per model in the list, for use in a ViewPager.
 * instantiateItem inflates the preview layout and sets its background from a Base64 image string
 * or a drawable resource. It then walks each of the four key rows and gives every ImageView or
 * TextView child a new background made from the model's key colour, corner radius, opacity and
 * stroke code. Text keys also get the model's font colour and an optional font from the assets
 * folder. The inflated page is itself the key object: it is added to the container when created,
 * matched by identity in isViewFromObject, and removed in destroyItem.
 */
package com.torlavio.theme.twamericankeyboard.newamericankeyboard.AmericanKeyboardAdapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.torlavio.theme.twamericankeyboard.newamericankeyboard.R;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardModel.American_keyboard_model;
import com.torlavio.theme.twamericankeyboard.newamericankeyboard.USKeyboardUtils.MainUtils;

import java.util.ArrayList;

public class Keyboard_List_ViewPager extends PagerAdapter {

    /**
     * Used to reach the layout inflater, the assets for fonts, and the colour resource for stroke
     * code "1".
     */
    private Context context;
    /**
     * The empty list is replaced by the constructor argument. getCount and every lookup in
     * instantiateItem index this list by pager position.
     */
    private ArrayList<American_keyboard_model> keyboardArrayList = new ArrayList<>();
    /**
     * Reassigned with a new drawable for every styled key, so no two keys share one drawable, and
     * each key's alpha and stroke stay separate.
     */
    private GradientDrawable keyDrawable;

    public Keyboard_List_ViewPager(Context context , ArrayList<American_keyboard_model> keyboardArrayList){
        this.context = context;
        this.keyboardArrayList = keyboardArrayList;
    }

    @Override
    public int getCount() {
        // One page per model, so an empty list gives a pager with no pages.
        return keyboardArrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key, so an identity comparison is enough to
        // tie a page to its key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the page view, so it can be cast back and detached directly.
        container.removeView((View)object);
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with no parent, so the view is not attached yet; it is added to the container
        // only after all styling is done.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keyboard_preview, null);

        ImageView ivKeyboardBg = view.findViewById(R.id.ivKeyboardBg);

        LinearLayout linFirstRow = view.findViewById(R.id.linFirstRowKeyboard);
        LinearLayout linTwoRow = view.findViewById(R.id.linTwoRowKeyboard);
        LinearLayout linThreeRow = view.findViewById(R.id.linThreeRowKeyboard);
        LinearLayout linFourRow = view.findViewById(R.id.linFourRowKeyboard);

        ImageView ivDone = view.findViewById(R.id.ivDone);
        ImageView ivShift = view.findViewById(R.id.ivShift);
        ImageView ivCancel = view.findViewById(R.id.ivCancel);
        ImageView ivEmoji = view.findViewById(R.id.ivEmoji);

        // A non-null Base64 string takes priority over the resource id. It is decoded to bytes,
        // then to a bitmap. Base64.decode throws on malformed input, and decodeByteArray returns
        // null for bytes it cannot decode, which leaves the image empty.
        if(keyboardArrayList.get(position).getBitmapback() != null){
            byte[] imageArray = Base64.decode(keyboardArrayList.get(position).getBitmapback(), Base64.DEFAULT);
            ivKeyboardBg.setImageBitmap(BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length));
        } else {
            ivKeyboardBg.setImageResource(keyboardArrayList.get(position).getKeyboardBgImage());
        }

        // Color.parseColor needs a string such as "#RRGGBB" or a known colour name. Any other
        // value throws IllegalArgumentException and the page is not built.
        ivShift.setColorFilter(Color.parseColor(keyboardArrayList.get(position).getFontColor()));
        ivDone.setColorFilter(Color.parseColor(keyboardArrayList.get(position).getFontColor()));
        ivCancel.setColorFilter(Color.parseColor(keyboardArrayList.get(position).getFontColor()));

        // Only ImageView and TextView children are styled. Any other child in the row is left
        // unchanged. Rows two to four repeat the same steps.
        for (int i = 0; i < linFirstRow.getChildCount(); i++) {
            View childAt = linFirstRow.getChildAt(i);
            if (childAt instanceof ImageView || childAt instanceof TextView) {
                // Both gradient stops use the same int colour, so the key renders as a solid fill
                // rather than a visible gradient.
                keyDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { keyboardArrayList.get(position).getKeyBgColor(), keyboardArrayList.get(position).getKeyBgColor()});
                // Bounds are the child's current edges inset by 5 px on each side. For example, a
                // key whose left and right read 0 and 100 gets drawable bounds from 5 to 95.
                keyDrawable.setBounds(childAt.getLeft() + 5, childAt.getTop() + 5, childAt.getRight() - 5, childAt.getBottom() - 5);
                // Radius and opacity arrive as strings and are parsed here, so a non-numeric value
                // throws and aborts the page. Opacity is on the 0 to 255 alpha scale; for example,
                // "128" draws the key at about half opacity.
                keyDrawable.setCornerRadius(Float.parseFloat(keyboardArrayList.get(position).getKeyRadius()));
                keyDrawable.setAlpha(Integer.parseInt(keyboardArrayList.get(position).getKeyOpacity()));

                // A switch on a null string throws NullPointerException. Codes "2" to "5" pick a
                // border width in pixels and a colour. Code "1" sets width 0, which shows no
                // border. Any other code adds no stroke.
                switch (keyboardArrayList.get(position).getKeyStroke()) {
                    case "1":
                        keyDrawable.setStroke(0, context.getResources().getColor(R.color.colorPrimary));
                        break;
                    case "2":
                        keyDrawable.setStroke(2, Color.WHITE);
                        break;
                    case "3":
                        keyDrawable.setStroke(2, Color.BLACK);
                        break;
                    case "4":
                        keyDrawable.setStroke(4, Color.BLACK);
                        break;
                    case "5":
                        keyDrawable.setStroke(3, Color.GRAY);
                        break;
                }
                childAt.setBackground(keyDrawable);
                // Only text keys take the font colour and typeface; image keys keep just the
                // background.
                if (childAt instanceof TextView) {
                    ((TextView) childAt).setTextColor(Color.parseColor(keyboardArrayList.get(position).getFontColor()));
                    // The font is applied only when the name is non-null and non-empty. The name
                    // is treated as a path inside the assets folder.
                    if (keyboardArrayList.get(position).getFontName() != null && keyboardArrayList.get(position).getFontName().length() != 0 && !keyboardArrayList.get(position).getFontName().isEmpty()) {
                        // createFromAsset throws when the asset cannot be loaded. The catch keeps
                        // the default typeface, so one bad font name does not stop the page from
                        // being built.
                        try {
                            Typeface font = Typeface.createFromAsset(context.getAssets(), keyboardArrayList.get(position).getFontName());
                            ((TextView) childAt).setTypeface(font);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // Second row is styled exactly like the first. The only differences are that it logs the
        // index of children that are not keys, and it logs stroke codes "4" and "5".
        for (int i = 0; i < linTwoRow.getChildCount(); i++) {

            View childAt2 = linTwoRow.getChildAt(i);
            if ((childAt2 instanceof ImageView) || (childAt2 instanceof TextView)) {

                keyDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { keyboardArrayList.get(position).getKeyBgColor(), keyboardArrayList.get(position).getKeyBgColor()});
                keyDrawable.setBounds(childAt2.getLeft() + 5, childAt2.getTop() + 5, childAt2.getRight() - 5, childAt2.getBottom() - 5);

                keyDrawable.setCornerRadius(Float.parseFloat(keyboardArrayList.get(position).getKeyRadius()));
                keyDrawable.setAlpha(Integer.parseInt(keyboardArrayList.get(position).getKeyOpacity()));

                switch (keyboardArrayList.get(position).getKeyStroke()) {
                    case "1":
                        keyDrawable.setStroke(0, context.getResources().getColor(R.color.colorPrimary));
                        break;
                    case "2":
                        keyDrawable.setStroke(2, Color.WHITE);
                        break;
                    case "3":
                        keyDrawable.setStroke(2, Color.BLACK);
                        break;
                    case "4":
                        keyDrawable.setStroke(4, Color.BLACK);
                        MainUtils.printLog("click on four", "---------apply stroke----------");
                        break;
                    case "5":
                        keyDrawable.setStroke(3, Color.GRAY);
                        MainUtils.printLog("click on five", "---------apply stroke----------");
                        break;
                }

                childAt2.setBackground(keyDrawable);

                if(childAt2 instanceof TextView){
                    ((TextView)(childAt2)).setTextColor(Color.parseColor(keyboardArrayList.get(position).getFontColor()));
                    if ((keyboardArrayList.get(position).getFontName() != null) && (keyboardArrayList.get(position).getFontName().length() != 0) && !(keyboardArrayList.get(position).getFontName().isEmpty())) {
                        try {
                            Typeface font = Typeface.createFromAsset(context.getAssets(), keyboardArrayList.get(position).getFontName());
                            ((TextView) (childAt2)).setTypeface(font);
                        } catch (Exception e) {
                            // Unlike the other three rows, a font-loading failure in this row is
                            // printed instead of silently ignored.
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                MainUtils.printLog("call the setRadius", "------else-------" + i);
            }
        }

        // Third row uses the same styling. It logs each child index before the type check.
        for (int i = 0; i < linThreeRow.getChildCount(); i++) {
            View childAt3 = linThreeRow.getChildAt(i);
            MainUtils.printLog("call the setRadius", "----if---------" + i);
            if (childAt3 instanceof ImageView || childAt3 instanceof TextView) {

                keyDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{keyboardArrayList.get(position).getKeyBgColor(), keyboardArrayList.get(position).getKeyBgColor()});
                keyDrawable.setBounds(childAt3.getLeft() + 5, childAt3.getTop() + 5, childAt3.getRight() - 5, childAt3.getBottom() - 5);

                keyDrawable.setCornerRadius(Float.parseFloat(keyboardArrayList.get(position).getKeyRadius()));
                keyDrawable.setAlpha(Integer.parseInt(keyboardArrayList.get(position).getKeyOpacity()));

                switch (keyboardArrayList.get(position).getKeyStroke()) {
                    case "1":
                        keyDrawable.setStroke(0, context.getResources().getColor(R.color.colorPrimary));
                        break;
                    case "2":
                        keyDrawable.setStroke(2, Color.WHITE);
                        break;
                    case "3":
                        keyDrawable.setStroke(2, Color.BLACK);
                        break;
                    case "4":
                        keyDrawable.setStroke(4, Color.BLACK);
                        MainUtils.printLog("click on four", "---------apply stroke----------");
                        break;
                    case "5":
                        keyDrawable.setStroke(3, Color.GRAY);
                        MainUtils.printLog("click on five", "---------apply stroke----------");
                        break;
                }
                childAt3.setBackground(keyDrawable);

                if (childAt3 instanceof TextView) {
                    ((TextView) (childAt3)).setTextColor(Color.parseColor(keyboardArrayList.get(position).getFontColor()));
                    if ((keyboardArrayList.get(position).getFontName() != null) && (keyboardArrayList.get(position).getFontName().length() != 0) && !(keyboardArrayList.get(position).getFontName().isEmpty())) {
                        try {
                            Typeface font = Typeface.createFromAsset(context.getAssets(), keyboardArrayList.get(position).getFontName());
                            ((TextView) (childAt3)).setTypeface(font);
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                MainUtils.printLog("call the setRadius", "------else-------" + i);
            }
        }

        // Fourth row uses the same styling and logging as the third row.
        for (int i = 0; i < linFourRow.getChildCount(); i++) {
            View childAt4 = linFourRow.getChildAt(i);
            MainUtils.printLog("call the setRadius", "----if---------" + i);
            if (childAt4 instanceof ImageView || childAt4 instanceof TextView) {

                keyDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{keyboardArrayList.get(position).getKeyBgColor(), keyboardArrayList.get(position).getKeyBgColor()});
                keyDrawable.setBounds(childAt4.getLeft() + 5, childAt4.getTop() + 5, childAt4.getRight() - 5, childAt4.getBottom() - 5);

                keyDrawable.setCornerRadius(Float.parseFloat(keyboardArrayList.get(position).getKeyRadius()));
                keyDrawable.setAlpha(Integer.parseInt(keyboardArrayList.get(position).getKeyOpacity()));

                switch (keyboardArrayList.get(position).getKeyStroke()) {
                    case "1":
                        keyDrawable.setStroke(0, context.getResources().getColor(R.color.colorPrimary));
                        break;
                    case "2":
                        keyDrawable.setStroke(2, Color.WHITE);
                        break;
                    case "3":
                        keyDrawable.setStroke(2, Color.BLACK);
                        break;
                    case "4":
                        keyDrawable.setStroke(4, Color.BLACK);
                        MainUtils.printLog("click on four", "---------apply stroke----------");
                        break;
                    case "5":
                        keyDrawable.setStroke(3, Color.GRAY);
                        MainUtils.printLog("click on five", "---------apply stroke----------");
                        break;
                }
                childAt4.setBackground(keyDrawable);

                if (childAt4 instanceof TextView) {
                    ((TextView) (childAt4)).setTextColor(Color.parseColor(keyboardArrayList.get(position).getFontColor()));
                    if ((keyboardArrayList.get(position).getFontName() != null) && (keyboardArrayList.get(position).getFontName().length() != 0) && !(keyboardArrayList.get(position).getFontName().isEmpty())) {
                        try {
                            Typeface font = Typeface.createFromAsset(context.getAssets(), keyboardArrayList.get(position).getFontName());
                            ((TextView) (childAt4)).setTypeface(font);
                        } catch (Exception e) {
                        }
                    }
                }

            } else {
                MainUtils.printLog("call the setRadius", "------else-------" + i);
            }
        }

        // The page is attached to the container before it is returned. The returned view then
        // serves as the key that isViewFromObject and destroyItem receive.
        container.addView(view);
        return view;
    }

}
