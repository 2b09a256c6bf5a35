/*
 * Lets the user type a label and style a live preview with a font from the "font" asset folder, a
 * solid color, a tiling gradient or pattern image from the "gradient" and "pattern" asset folders,
 * and a colored shadow. Each choice is written to static Utils fields (typeface, clr, gradient,
 * pattern, isGradient, isPattern, sb_shadow, selectedColor, text), which the screen that reads the
 * result can use. onCreate resets the shadow and shader flags but reloads the last font and color
 * from Utils. Toggle buttons show or hide option panels, and Boolean flags track which are open.
 * Next stores the preview text and returns RESULT_OK; back and next both show the interstitial ad
 * if it has loaded.
 */
package krk.pipblur.pipblureffect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextActivity extends Activity implements OnClickListener {

	ImageButton btn_back, btn_sharow, btn_clr, btn_next;
	GridView fontgrid;
	EditText edittext;
	TextView output_autofit;
	CustomeFontAdapter adpt;
	String[] fontname;
	Typeface typeface;

	ImageView btn_textBg;
	// gradient
	String[] gradientId;
	// pattern
	String[] patternId;

	// shadow
	LinearLayout shadow_Layout;
	ImageView shadow_color, btn_textgradient;
	SeekBar sb_shadow;

	/**
	 * Each flag is set together with its panel's visibility, so the next press of the same button
	 * knows whether to open or close that panel.
	 */
	Boolean shadowVisi = false, colorVisi = false, gredVisi = false,
			textBgVisi = false;
	// text color
	ImageView btn_texColor;
	LinearLayout textColor_Layout;

	HorizontalListView gradientListView, textBGListView;

	// ADS
	private InterstitialAd iad;

	private void calladds() {
		try {
			iad = new InterstitialAd(this);
			iad.setAdUnitId(getString(R.string.full));

			AdRequest adRequest1 = new AdRequest.Builder().build();
			iad.loadAd(adRequest1);
		} catch (Exception e) {

		}

	}

	/**
	 * Grid position of the last font tapped, stored even when the font was refused; the text
	 * watcher checks it against Utils.arr on every edit.
	 */
	int cnt_pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_text);

		findById();
		shadow_Layout = findViewById(R.id.shadow_Layout);
		btn_textBg = findViewById(R.id.btn_textBg);
		shadow_color = findViewById(R.id.shadow_color);
		sb_shadow = findViewById(R.id.sb_shadow);
		btn_texColor = findViewById(R.id.btn_texColor);
		textColor_Layout = findViewById(R.id.textColor_Layout);

		btn_textgradient = findViewById(R.id.btn_textgradient);

		gradientListView = findViewById(R.id.gradientListView);
		textBGListView = findViewById(R.id.textBGListView);

		// All panels start hidden to match the false flags, so the first press of any toggle opens
		// its panel.
		shadow_Layout.setVisibility(View.INVISIBLE);
		textBGListView.setVisibility(View.INVISIBLE);
		textColor_Layout.setVisibility(View.INVISIBLE);
		gradientListView.setVisibility(View.INVISIBLE);

		calladds();
		try {
			// The names listed here are opened later as "gradient/" or "pattern/" plus the name,
			// so the adapter positions index these arrays directly.
			gradientId = getAssets().list("gradient");
			patternId = getAssets().list("pattern");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A new session starts with shadow radius 2, a white shadow and no shader mode, but
		// Utils.typeface and Utils.clr are kept, so the preview below comes back with the last
		// font and text color.
		Utils.sb_shadow = 2;
		Utils.selectedColor = Color.WHITE;

		Utils.isGradient = false;
		Utils.isPattern = false;

		cnt_pos = 0;

		try {

			fontname = getImagefont("font");

		} catch (IOException e) {

			e.printStackTrace();

		}

		// Any failure to load the stored font path leaves the view's default typeface and color in
		// place.
		try {
			output_autofit.setTypeface(Typeface.createFromAsset(getAssets(),
					Utils.typeface));
			output_autofit.setTextColor(Utils.clr);
		} catch (Exception e) {
		}

		// The grid adapter wraps fontname in the same order, so a tapped position indexes
		// fontname.
		adpt = new CustomeFontAdapter(this, new ArrayList<String>(
				Arrays.asList(fontname)));
		fontgrid.setAdapter(adpt);

		fontgrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Hides the keyboard so the grid and preview stay in view after a font is picked.
				InputMethodManager iM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				iM.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

				// fonts listed in Utils.arr are refused while the text holds digits
				if (Utils.arr.contains("" + position)) {
					Pattern p = Pattern.compile("([0-9])");
					Matcher m = p.matcher("" + edittext.getText().toString());

					if (m.find()) {
						Toast.makeText(getApplicationContext(),
								"Please Select another font style!!!",
								Toast.LENGTH_LONG).show();
					} else {
						// The stored path has the "font/" prefix because it is passed straight to
						// createFromAsset when the screen is opened again.
						Utils.typeface = "font/" + fontname[position];
						typeface = Typeface.createFromAsset(getAssets(), "font/"
								+ fontname[position]);
						output_autofit.setTypeface(typeface);
					}
				} else {
					Utils.typeface = "font/" + fontname[position];
					typeface = Typeface.createFromAsset(getAssets(), "font/"
							+ fontname[position]);
					output_autofit.setTypeface(typeface);

				}

				cnt_pos = position;
			}
		});

		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// For a restricted font, the pattern finds any single ASCII digit anywhere, e.g.
				// "abc1" matches; the preview then keeps its old text, but Utils.text below still
				// takes the new text.
				if (Utils.arr.contains("" + cnt_pos)) {
					Pattern p = Pattern.compile("([0-9])");
					Matcher m = p.matcher("" + edittext.getText().toString());

					if (m.find()) {
						Toast.makeText(getApplicationContext(),
								"Please Select another font style!!!",
								Toast.LENGTH_LONG).show();
					} else {
						output_autofit.setText(s);
					}
				} else {
					output_autofit.setText(s);
				}
				Utils.text = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_sharow.setOnClickListener(this);
		btn_clr.setOnClickListener(this);

		btn_textgradient.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Pressing this marks gradient pressed and texture unpressed; the closing branch
				// then puts the gradient image back to unpressed.
				btn_textgradient.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.gradient_press));
				btn_textBg.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.texture_unpress));
				if (!gredVisi) {
					gradientListView.setVisibility(View.VISIBLE);
					gredVisi = true;
					textBGListView.setVisibility(View.INVISIBLE);
					textBgVisi = false;
				} else if (gredVisi) {
					btn_textgradient.setImageBitmap(BitmapFactory
							.decodeResource(getResources(),
									R.drawable.gradient_unpress));
					gradientListView.setVisibility(View.INVISIBLE);
					gredVisi = false;
					textBGListView.setVisibility(View.INVISIBLE);
					textBgVisi = false;
				}

				// The adapter and the item listener are rebuilt on each press, whether the panel
				// is being opened or closed.
				GradientAdapter gradientAdapter = new GradientAdapter(
						EditTextActivity.this, gradientId);
				gradientListView.setAdapter(gradientAdapter);

				gradientListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {

						// Gradient and pattern flags are set as a pair, so at most one shader
						// source is marked at a time.
						Utils.isGradient = true;
						Utils.isPattern = false;
						try {
							InputStream in = getAssets().open("gradient/" + gradientId[pos]);
							// The cast expects the asset to decode to a bitmap image; REPEAT
							// tiling on both axes repeats a small image across long text, and
							// setting the text again makes the view redraw with the new shader.
							Drawable d = Drawable.createFromStream(in, null);
							in.close();
							Bitmap b = ((BitmapDrawable) d).getBitmap();
							Utils.gradient = b;
							output_autofit.getPaint().setShader(
									new BitmapShader(b, Shader.TileMode.REPEAT,
											Shader.TileMode.REPEAT));
							output_autofit.setText(edittext.getText()
									.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

		btn_textBg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				btn_textgradient.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.gradient_unpress));
				btn_textBg.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.texture_press));

				if (!textBgVisi) {
					textBGListView.setVisibility(View.VISIBLE);
					textBgVisi = true;
					gradientListView.setVisibility(View.INVISIBLE);
					gredVisi = false;
				} else if (textBgVisi) {
					btn_textBg.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.texture_unpress));
					textBGListView.setVisibility(View.INVISIBLE);
					textBgVisi = false;
					gradientListView.setVisibility(View.INVISIBLE);
					gredVisi = false;
				}

				// Works the same way as the gradient list, but reads the "pattern" assets and sets
				// the pattern flag instead.
				PatternAdapter gradientAdapter = new PatternAdapter(
						EditTextActivity.this, patternId);
				textBGListView.setAdapter(gradientAdapter);

				textBGListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						Utils.isPattern = true;
						Utils.isGradient = false;
						try {
							InputStream in = getAssets().open("pattern/" + patternId[pos]);
							Drawable d = Drawable.createFromStream(in, null);
							in.close();
							Bitmap b = ((BitmapDrawable) d).getBitmap();
							Utils.pattern = b;
							output_autofit.getPaint().setShader(
									new BitmapShader(b, Shader.TileMode.REPEAT,
											Shader.TileMode.REPEAT));
							output_autofit.setText(edittext.getText()
									.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

		btn_texColor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openColorDialog();
			}
		});

		sb_shadow.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Integer division maps the bar to a radius: progress 25 gives 2, and progress 0
				// to 9 gives 0, which removes the shadow layer.
				Utils.sb_shadow = progress / 10;
				setShadow(Utils.sb_shadow, Utils.selectedColor);
			}
		});

		shadow_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the OK button applies a color; the selection callback is empty, so picks
				// are not previewed, and the wheel always starts at white rather than the current
				// shadow color.
				ColorPickerDialogBuilder
						.with(EditTextActivity.this, AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("Choose color")
						.initialColor(Color.WHITE)
						.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
						.density(12)
						.setOnColorSelectedListener(
								new OnColorSelectedListener() {
									@Override
									public void onColorSelected(
											int selectedColor) {

									}
								})
						.setPositiveButton("ok", new ColorPickerClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int selectedColor, Integer[] allColors) {

								Utils.selectedColor = selectedColor;
								setShadow(Utils.sb_shadow, Utils.selectedColor);

							}
						}).setNegativeButton("cancel", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).showColorEdit(true)
						.setColorEditTextColor(getResources().getColor(
								android.R.color.holo_blue_bright)).build()
						.show();

			}
		});
	}

	/**
	 * Returns the file names directly under the given asset folder, and passes on the IOException
	 * if the folder cannot be listed.
	 */
	private String[] getImagefont(String folder) throws IOException {
		return getAssets().list(folder);
	}

	// -----------------Find ID------------------------------
	private void findById() {
		btn_back = findViewById(R.id.btn_back);
		btn_next = findViewById(R.id.btn_next);
		btn_sharow = findViewById(R.id.btn_shadow);
		btn_clr = findViewById(R.id.btn_clr);

		fontgrid = findViewById(R.id.fontgrid);
		edittext = findViewById(R.id.edittext);
		output_autofit = findViewById(R.id.output_autofit);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
			onBackPressed();
			break;

		case R.id.btn_next:
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
			// The check is on the EditText, but the preview text is what gets stored, so with a
			// restricted font and a digit typed, the older preview text is saved.
			if (edittext.getText().toString().length() > 0) {

				Utils.text = output_autofit.getText().toString();
				// onBackPressed then shows the ad if it is ready and finishes, returning RESULT_OK
				// to the caller.
				setResult(RESULT_OK);
				onBackPressed();
			} else {
				Toast.makeText(getApplicationContext(), "Please Enter Text!",
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btn_shadow:

			btn_textgradient.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.gradient_unpress));
			btn_textBg.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.texture_unpress));
			btn_sharow.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.shadow_press));
			btn_clr.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.color_text_unpress));

			// Opening the shadow panel closes the color, texture and gradient panels; closing it
			// hides all four.
			if (!shadowVisi) {
				shadow_Layout.setVisibility(View.VISIBLE);
				shadowVisi = true;
				textColor_Layout.setVisibility(View.INVISIBLE);
				colorVisi = false;
				textBGListView.setVisibility(View.INVISIBLE);
				textBgVisi = false;
				gradientListView.setVisibility(View.INVISIBLE);
				gredVisi = false;

			} else if (shadowVisi) {
				btn_sharow.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.shadow_unpress));
				shadowVisi = false;
				textBGListView.setVisibility(View.INVISIBLE);
				textBgVisi = false;
				gradientListView.setVisibility(View.INVISIBLE);
				gredVisi = false;
				textColor_Layout.setVisibility(View.INVISIBLE);
				colorVisi = false;
				shadow_Layout.setVisibility(View.INVISIBLE);
			}

			// Copies the EditText into the preview directly, without the digit check the text
			// watcher applies.
			output_autofit.setText(edittext.getText().toString());

			InputMethodManager immm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			immm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

			break;

		case R.id.btn_clr:

			btn_textgradient.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.gradient_unpress));
			btn_textBg.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.texture_unpress));
			btn_sharow.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.shadow_unpress));
			btn_clr.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.color_text_press));

			InputMethodManager imM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imM.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

			// Opening the color panel hides the shadow, texture and gradient panels; the color
			// itself is picked through btn_texColor's dialog.
			if (!colorVisi) {
				textColor_Layout.setVisibility(View.VISIBLE);
				colorVisi = true;
				shadowVisi = false;
				textBGListView.setVisibility(View.INVISIBLE);
				textBgVisi = false;
				gradientListView.setVisibility(View.INVISIBLE);
				gredVisi = false;
				shadow_Layout.setVisibility(View.INVISIBLE);

			} else if (colorVisi) {
				btn_clr.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.color_text_unpress));
				textColor_Layout.setVisibility(View.INVISIBLE);
				colorVisi = false;
				textBGListView.setVisibility(View.INVISIBLE);
				textBgVisi = false;
				gradientListView.setVisibility(View.INVISIBLE);
				gredVisi = false;
				shadowVisi = false;
				shadow_Layout.setVisibility(View.INVISIBLE);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		try {
			if (iad.isLoaded()) {
				iad.show();
			}
		} catch (Exception e) {
		}
		finish();
		super.onBackPressed();
	}

	/**
	 * The radius also serves as both offsets, so rad 3 blurs by 3 and moves the shadow 3 px right
	 * and 3 px down; the text is set again first so the new shadow is drawn.
	 */
	public void setShadow(int rad, int clr) {
		output_autofit.setText(edittext.getText().toString());
		output_autofit.setShadowLayer(rad, rad, rad, clr);
	}

	private void openColorDialog() {

		// Opens a color wheel that always starts at white; only OK changes the text color.
		ColorPickerDialogBuilder
				.with(this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("Choose color")
				.initialColor(Color.WHITE)
				.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
				.density(12)
				.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(int selectedColor) {

					}
				})
				.setPositiveButton("ok", new ColorPickerClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int selectedColor, Integer[] allColors) {
						// A solid color clears both shader flags and removes the paint shader;
						// without setShader(null) a gradient or pattern would still paint over the
						// new color.
						Utils.isGradient = false;
						Utils.isPattern = false;

						btn_textgradient.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.gradient_unpress));
						btn_textBg.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.texture_unpress));

						// Picking a color also closes the gradient and texture panels and resets
						// their flags, so the next press of either button opens it again.
						textBgVisi = false;
						textBGListView.setVisibility(View.INVISIBLE);
						gredVisi = false;
						gradientListView.setVisibility(View.INVISIBLE);

						output_autofit.getPaint().setShader(null);
						output_autofit.setTextColor(selectedColor);
						Utils.clr = selectedColor;
						if (allColors != null) {
							StringBuilder sb = null;
							for (Integer color : allColors) {
								if (color == null) {
									continue;
								}
								if (sb == null) {
									sb = new StringBuilder("Color List:");
								}
								sb.append("\r\n#"
										+ Integer.toHexString(color)
												.toUpperCase());
							}
						}
					}
				}).setNegativeButton("cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).showColorEdit(true)
				.setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
				.build().show();
	}
}
