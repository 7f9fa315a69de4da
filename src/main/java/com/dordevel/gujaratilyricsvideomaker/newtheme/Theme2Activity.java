/*
 * Previews a lyrics video: an eight-page image slideshow in a pager, the lyrics text with an
 * animated color span, and the audio chosen earlier. onCreate wires the views and listeners. If
 * RECORD_AUDIO is granted it calls startPlayback; otherwise it requests the permission.
 * startPlayback restarts the slideshow runnable on the shared handler, rebuilds the lyrics span
 * from the file at AppPaths.textPath, starts a three-minute lyrics animator and creates a new
 * MediaPlayer from the SELECTED_AUDIO_PATH preference. The font and name dialogs release the
 * player before they open. Done shows an ad through AdManager, then opens Theme2SaveVideoActivity
 * with hideWaterMark and videoName and finishes this activity.
 */
package com.dordevel.gujaratilyricsvideomaker.newtheme;

import android.Manifest;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.dordevel.gujaratilyricsvideomaker.R;
import com.dordevel.gujaratilyricsvideomaker.utils.CustomViewPager;

import dialogs.DialogHelper;
import dialogs.DialogHelper2;
import dialogs.FontPickerDialog;

import androidx.appcompat.app.AppCompatActivity;

import app.theme.listeners.Theme2AdVisibilityListener;
import app.theme.listeners.Theme2NameClickListener;
import app.theme.listeners.Theme2NoOpCallback;
import app.theme.listeners.Theme2ResetNameClickListener;
import app.theme.listeners.Theme2RewardedAdLauncher;

import spans.AnimatedColorSpan;

import helpers.AdManager;
import storage.AppPaths;
import storage.AppPreferences;

import com.google.android.gms.ads.rewarded.RewardedAd;

import helpers.StringBuilderHelper;

import transformers.FadeOutTransformer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * Holds the preview state shared by the listeners and lifecycle methods: mediaPlayer is replaced
 * on every startPlayback, while handler, pageIndex and slideshowRunning drive the slideshow.
 */
public class Theme2Activity extends AppCompatActivity {


	public TextView lyricsView;
	public LottieAnimationView playPauseView;
	public LinearLayout textStyleLayout;
	public LinearLayout editNameLayout;
	public ImageView removeWaterMarkButton;
	public FrameLayout waterRemovedLayout;
	public TextView nameText;
	public ObjectAnimator lyricsAnimator;
	public ObjectAnimator nameAnimator;
	public MediaPlayer mediaPlayer;
	/**
	 * Static, so its value outlives this instance; onCreate resets it to false, and Done passes it
	 * to the save screen as the hideWaterMark extra.
	 */
	public static boolean hideWaterMark = false;
	public File textFile;
	public CustomViewPager viewPager;
	/**
	 * Gates slideshowRunnable, which clears it after showing the last page so the chain of posts
	 * ends.
	 */
	public Boolean slideshowRunning =true;

	public Handler handler;
	public ThemePagerAdapter pagerAdapter;
	/**
	 * Index of the next page the slideshow shows; startPlayback resets it to 0.
	 */
	public int pageIndex = 0;
	public boolean audioToggle = true;
	public DialogHelper.DialogBuilder dialogBuilder;

	public RewardedAd rewardedAd;
	public AdView bannerAd;
	public FrameLayout adContainer;

	public DialogHelper2 loadingDialog;
	/**
	 * Sent to the save screen as the dName extra when Done is pressed.
	 */
	public String videoName;


	/**
	 * Requested in onCreate with request code 102.
	 */
	public static final String[] requiredPermissions = new String[]{
			Manifest.permission.RECORD_AUDIO
	};

	/**
	 * The no-argument Handler binds to the constructing thread's Looper, which for an activity is
	 * the main thread, so slideshowRunnable runs on the UI thread.
	 */
	public Theme2Activity() {
		this.handler = new Handler();
		this.pageIndex = 0;
		this.slideshowRunning = true;
	}


	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_theme2);
		// Gives the release calls in the listeners and lifecycle methods a player object even
		// while the permission request is still pending and startPlayback has not run.
		mediaPlayer = new MediaPlayer();
		lyricsView = findViewById(R.id.dLyrics);
		playPauseView = findViewById(R.id.dPlayPause);

		// Below API 23 the permission is granted at install time. Request code 102 must match the
		// check in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
			// startPlayback replaces the player, so the first one is released here
			mediaPlayer.release();
			startPlayback();
		} else {
			requestPermissions(requiredPermissions, 102);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		String imageFile=AppPreferences.getInstance(this).getString("IMAGES_PATH")+"/"+0+".jpg";
		Bitmap firstImage = BitmapFactory.decodeFile(imageFile, options);
		// decodeFile returns null when the first image is missing or can't be decoded
		if (firstImage != null) firstImage.recycle();
		this.viewPager = findViewById(R.id.dViewpager);
		this.pagerAdapter = new ThemePagerAdapter(this, getSupportFragmentManager());
		this.viewPager.setPageTransformer(false, new FadeOutTransformer());
		this.viewPager.setAdapter(pagerAdapter);
		this.viewPager.setCurrentItem(0);
		// Written again by slideshowRunnable on every page change.
		AppPreferences.getInstance(this).putInt("IMAGE_TRANSFORM",0);

		// Replay: setting the same adapter again rebuilds the pages, then the finished player is
		// released and startPlayback restarts the slideshow, lyrics and audio from the beginning.
		this.playPauseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Theme2Activity.this.slideshowRunning = false;
					Theme2Activity.this.viewPager.setAdapter(Theme2Activity.this.pagerAdapter);
					Theme2Activity.this.slideshowRunning = true;

					try {
						Theme2Activity.this.mediaPlayer.release();
					} catch (Exception e) {
						e.printStackTrace();
					}

					Theme2Activity.this.startPlayback();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Navigation happens only inside the ad callback's onComplete, so the save screen opens
		// after the ad flow ends, with adShown marked true first.
		findViewById(R.id.dDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try {
					System.runFinalization();
					Runtime.getRuntime().gc();
					System.gc();
						AdManager.getInstance().showAd(Theme2Activity.this, new AdManager.AdCallback() {
                            @Override
                            public void onComplete() {
                                AdManager.getInstance().adShown = true;
                                startActivity(new Intent(Theme2Activity.this, Theme2SaveVideoActivity.class)
                                        .putExtra("hideWaterMark", hideWaterMark).putExtra("dName", videoName)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                                finish();
                            }
                        });
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
		editNameLayout = findViewById(R.id.dEditName);
		textStyleLayout=findViewById(R.id.dTextStyle);
		// Releasing the player silences the audio while the font picker is open. A pick restarts
		// playback with the new typeface; if showing the picker throws, playback restarts at once.
		textStyleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					mediaPlayer.release();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					new FontPickerDialog(Theme2Activity.this, new FontPickerDialog.FontPickListener() {
						@Override
						public void onFontPicked(Dialog dialog, Typeface typeface) {

							// Static field read by the save screen, so the rendered video uses the
							// same font as this preview.
							Theme2SaveVideoActivity.lyricsTypeface=typeface;
							lyricsView.setTypeface(typeface);
							dialog.dismiss();
							startPlayback();
						}

					}).show(getSupportFragmentManager(), "");


				} catch (Exception e) {
					startPlayback();
					e.printStackTrace();
				}
			}
		});
		// Because the field is static, this reset keeps an unlock from a previous instance out of
		// the new preview.
		hideWaterMark=false;
		removeWaterMarkButton = findViewById(R.id.dRemoveWaterMArk);
		waterRemovedLayout = findViewById(R.id.dWaterRemoved);

		// Opens a dialog whose WATCH button runs Theme2RewardedAdLauncher and whose CANCEL button
		// runs Theme2NoOpCallback; both are given this activity.
		removeWaterMarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogBuilder = new DialogHelper.DialogBuilder(Theme2Activity.this);
				dialogBuilder.iconRes = R.drawable.lockgif;
				dialogBuilder.cancelable = true;
				dialogBuilder.negativeText = "CANCEL";
				dialogBuilder.positiveText = "WATCH";
				dialogBuilder.positiveListener = new Theme2RewardedAdLauncher(Theme2Activity.this);
				dialogBuilder.negativeListener = new Theme2NoOpCallback(Theme2Activity.this);
				dialogBuilder.show();
			}
		});

		nameText=findViewById(R.id.dNameText);
		// The name label and the edit-name layout below behave the same way: release the player,
		// then open the name dialog.
		nameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					mediaPlayer.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				showEditNameDialog(Theme2Activity.this);
			}
		});
		editNameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					mediaPlayer.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				showEditNameDialog(Theme2Activity.this);
			}
		});


		adContainer = findViewById(R.id.ad_view_container);
		// Posting defers the work until after layout, so adContainer.getWidth() can already hold
		// the real width.
		adContainer.post(new Runnable() {
			@Override
			public void run() {
				bannerAd = new AdView(Theme2Activity.this);
				bannerAd.setAdUnitId(getString(R.string.admob_banner_ads));
				adContainer.removeAllViews();
				adContainer.addView(bannerAd);
				// Determine the screen width (less decorations) to use for the ad width.
				DisplayMetrics displayMetrics = StringBuilderHelper.getDisplayMetrics(Theme2Activity.this.getWindowManager().getDefaultDisplay());
				float density = displayMetrics.density;
				float adWidthPixels = adContainer.getWidth();
				// If the ad hasn't been laid out, default to the full screen width.
				if (adWidthPixels == 0) {
					adWidthPixels = displayMetrics.widthPixels;
				}
				// Adaptive banner sizes take dp; for example 1080 px at density 2.75 gives (int)
				// 392.7 = 392 dp.
				int adWidth = (int) (adWidthPixels / density);
				AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(Theme2Activity.this, adWidth);

				// Build the ad request.
				AdRequest.Builder adRequestBuilder =
						StringBuilderHelper.createAdRequestBuilder(bannerAd, adSize);
				AdRequest adRequest = adRequestBuilder.build();
				// Load the adView with the ad request.
				bannerAd.loadAd(adRequest);

				// Banner visibility changes are handled by Theme2AdVisibilityListener, which is
				// given this activity.
				bannerAd.setAdListener(new Theme2AdVisibilityListener(Theme2Activity.this));
			}
		});
	}

	/**
	 * Advances the pager every 3500 ms while slideshowRunning is true. pageIndex is read before it is
	 * incremented, so pages 0 to 7 are shown in turn. After page 7 the index reaches getCount(),
	 * resets to 0 and the slideshow stops. With the 100 ms first delay, the last page appears at
	 * 100 + 7 * 3500 = 24600 ms.
	 */
	public final Runnable slideshowRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (Theme2Activity.this.slideshowRunning) {

					viewPager.setCurrentItem(pageIndex++, true);

					AppPreferences.getInstance(Theme2Activity.this).putInt("IMAGE_TRANSFORM", 0);
					if (Theme2Activity.this.pageIndex == Theme2Activity.this.pagerAdapter.getCount()) {
						Theme2Activity.this.pageIndex = 0;
						Theme2Activity.this.slideshowRunning = false;
						return;
					}
					// Reposts itself, so only the removeCallbacks in startPlayback keeps two
					// chains from running at once.
					handler.postDelayed(this, 3500);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};



	/**
	 * Restarts the whole preview. It assigns a new MediaPlayer without releasing the current one
	 * itself; its callers are onCreate, the replay button, the font pick and the permission
	 * result.
	 */
	public final void startPlayback() {
		this.pageIndex = 0;
		this.handler.removeCallbacks(this.slideshowRunnable);
		// The first page change runs after 100 ms; later ones run every 3500 ms.
		this.handler.postDelayed(this.slideshowRunnable, 100);
		// Hidden while playing, and shown again on audio completion, onPause or onStop so the user
		// can replay.
		this.playPauseView.setVisibility(View.INVISIBLE);
		// When textPath is null, textFile keeps the value from any earlier call.
		if (AppPaths.textPath != null) {
			this.textFile = new File(AppPaths.textPath);
		}

		java.lang.System.out.println(StringBuilderHelper.newBuilder("DD->textpath::").append(AppPaths.textPath).toString());
		java.lang.System.out.println(StringBuilderHelper.newBuilder("DD->textpath1111::").append(this.textFile).toString());
		StringBuilder text = new StringBuilder();
		try {
			// No lyrics file yet (textPath has never been set) leaves the lyrics empty.
			if (this.textFile != null) {
				BufferedReader br = new BufferedReader(new FileReader(this.textFile));
				while (true) {
					String readLine = br.readLine();
					if (readLine == null) {
						break;
					}
					// Lines are joined with a line break, which is replaced by a space below
					text.append(readLine).append('\n');
				}
				br.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// For example, file lines "a" and "b" become "a\nb\n" and then "a b ".
		String lyrics = text.toString().replace("\n", " ");
		final AnimatedColorSpan span = new AnimatedColorSpan(this);
		final SpannableString spannable = new SpannableString(lyrics);
		spannable.setSpan(span, 0, lyrics.toLowerCase().length(), 0);
		// Drives span.progress from 0 to 100 through animatedColorSpanProperty over 180000 ms (three
		// minutes), linearly. The repeat count ValueAnimator.INFINITE makes it repeat until the
		// next playback or onDestroy cancels it.
		if (this.lyricsAnimator != null) {
			this.lyricsAnimator.cancel();
		}
		// Cancelling the previous animator first stops it from still driving the old span and
		// overwriting lyricsView with the old text.
		this.lyricsAnimator = ObjectAnimator.ofFloat(span, animatedColorSpanProperty, new float[]{0.0f, 100.0f});
		this.lyricsAnimator.setEvaluator(new FloatEvaluator());
		this.lyricsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Setting the text on every frame makes the view redraw with the span's new
				// progress value.
				lyricsView.setText(spannable);
			}
		});
		this.lyricsAnimator.setInterpolator(new LinearInterpolator());
		this.lyricsAnimator.setDuration(180000);
		this.lyricsAnimator.setRepeatCount(ValueAnimator.INFINITE);
		this.lyricsAnimator.start();
		java.lang.System.out.println("DD->AudioLyrics11" + lyrics);
		try {

			// MediaPlayer.create returns null when the URI can't be played; start then throws, and
			// the catch below leaves the slideshow and lyrics running without audio.
			Uri uri=Uri.parse(AppPreferences.getInstance(this).getString("SELECTED_AUDIO_PATH"));
			this.mediaPlayer = MediaPlayer.create(this, uri);
			java.lang.System.out.println("Video_Selected_Audio_Path"+uri);
			this.mediaPlayer.start();
			// When the track ends, the player is released and the replay button is shown. The
			// lyrics animator keeps repeating, and the slideshow keeps running until its last
			// page.
			this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {

					try {
						Theme2Activity.this.audioToggle = !Theme2Activity.this.audioToggle;

						try {
							mediaPlayer.release();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Theme2Activity.this.playPauseView.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * One pager page, showing the image file for its position from the IMAGES_PATH directory.
	 */
	public static class ThemeImageFragment extends Fragment {

		public Context context;
		public String[] imageNames;


		public ThemeImageFragment(Context context) {
			// Eight fixed names, matching ThemePagerAdapter.getCount().
			this.imageNames = new String[]{"0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg"};
			this.context = context;
		}

		// Used by the system when it recreates the fragment; onCreateView then takes its activity.
		public ThemeImageFragment() {
			this(null);
		}

		@Override
		public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
			// EXTRA_POSITION is 1-based (getItem stores position + 1), so positions 1 to 8 map to 0.jpg
			// to 7.jpg.
			int position = getArguments().getInt("EXTRA_POSITION");
			// The context is null after the system recreates the fragment through the no-argument
			// constructor.
			if (this.context == null) {
				this.context = getActivity();
			}
			RelativeLayout rootView = (RelativeLayout)layoutInflater.inflate(R.layout.item_heart_shape1_viewpager, viewGroup, false);
			ImageView imageView = rootView.findViewById(R.id.dThemeImage);
			System.gc();
			try {
				// A position outside 1 to 8 indexes outside imageNames; the outer catch takes the
				// exception and the page is returned without an image.
				String imagePath = AppPreferences.getInstance(this.context).getString("IMAGES_PATH")+ "/" + imageNames[position - 1];
				Bitmap bitmap = null;
				try {
					File file = new File(imagePath);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig =Bitmap.Config.ARGB_8888;
					FileInputStream in = new FileInputStream(file);
					// decodeStream returns null for a file it can't decode, and
					// setImageBitmap(null) then leaves the page blank.
					bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				imageView.setImageBitmap(bitmap);
			}catch (Exception e){
				e.printStackTrace();
			}
			return rootView;
		}
	}


	public final class ThemePagerAdapter extends FragmentStatePagerAdapter {

		public Context context;

		public ThemePagerAdapter(Context context, FragmentManager fragmentManager) {
			// Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page's
			// fragment is resumed.
			super(fragmentManager, 1);
			this.context = context;
		}

		@Override
		public int getCount() {
			// Eight pages: slideshowRunnable compares pageIndex against this count to know when to
			// stop.
			return 8;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			// Positions are stored 1-based; onCreateView subtracts one to pick the file name.
			bundle.putInt("EXTRA_POSITION", position + 1);
			final ThemeImageFragment themeImageFragment = new ThemeImageFragment(context);
			themeImageFragment.setArguments(bundle);
			return themeImageFragment;
		}
	}



	/**
	 * Exposes AnimatedColorSpan.progress as a float property so ObjectAnimator can animate it.
	 */
	public static final Property<AnimatedColorSpan, Float>
			animatedColorSpanProperty =
			new Property<AnimatedColorSpan, Float>(Float.class,
					"ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
				@Override
				public Float get(AnimatedColorSpan span) {
					return span.progress;
				}

				@Override
				public void set(AnimatedColorSpan span, Float value) {
					span.progress = value;
				}
			};




	/**
	 * Not cancelable, so the dialog can only close through its two buttons. Yes runs
	 * Theme2NameClickListener with the text field and dialog; No runs
	 * Theme2ResetNameClickListener.
	 */
	public static void showEditNameDialog(final Theme2Activity activity) {
		Dialog dialog = new Dialog(activity, R.style.WideDialog);
		// The no-title feature must be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.edit_name_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		EditText editText = dialog.findViewById(R.id.dEditTextview);
		CardView yesButton = dialog.findViewById(R.id.dYes);
		yesButton.setOnClickListener(new Theme2NameClickListener(activity,editText,dialog));

		dialog.findViewById(R.id.dNo).setOnClickListener(new Theme2ResetNameClickListener(activity, dialog));

		dialog.show();
	}

	public static boolean isNameEmpty(Theme2Activity activity, EditText nameEditText) {
		// The text is trimmed before its length is measured, so "   " counts as empty.
		return nameEditText.getText().toString().trim().length() == 0;
	}


	/**
	 * Cancelling the animators stops their update callbacks from touching lyricsView after the
	 * activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		if (this.lyricsAnimator != null) {
			this.lyricsAnimator.cancel();
		}
		if (this.nameAnimator != null) {
			this.nameAnimator.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (bannerAd != null) {
			bannerAd.pause();
		}
		super.onPause();

		try {
			Theme2Activity.this.mediaPlayer.release();
			this.audioToggle = false;

			try {
				this.mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Theme2Activity.this.playPauseView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 102 is the code used by the request in onCreate. Denial, or an empty result from an
		// interrupted request, finishes the activity.
		if (requestCode == 102) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startPlayback();
			} else finish();
		}
	}

	@Override
	public void onResume() {
		if (bannerAd != null) {
			bannerAd.resume();
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			Theme2Activity.this.mediaPlayer.release();
			this.audioToggle = false;

			try {
				this.mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

			Theme2Activity.this.playPauseView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




}
