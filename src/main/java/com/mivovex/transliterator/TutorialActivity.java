/*
 * Runs a five-page onboarding tour and closes itself when the user skips or taps Start on the last
 * page. onCreate loads colours and fonts, finds the static views, builds the dot row, letter
 * tiles, rule chips and history steps in code, wires the two try-it inputs and the navigation
 * listeners, then draws the first page's chrome. showPage slides one page out and the next in,
 * while updateChrome restyles the step counter, buttons, accent colour and dots for the target
 * page. Each page's demo loop posts its steps to the shared loopHandler and starts animators
 * through track, so stopPageAnimations can halt any page's demo by clearing both.
 */
package com.mivovex.transliterator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;

import com.mivovex.transliterator.utils.InnerScroll;
import com.mivovex.transliterator.utils.LanguageConfig;

import java.util.ArrayList;

/**
 * Interactive tour, 5 swipe/arrow-navigated pages.
 *
 * Each page runs its own demo animation loop (started when the page is shown
 * or the activity resumes, stopped when the page leaves screen or the
 * activity pauses) - see startPageAnimations. Finishing (Skip or final Start)
 * marks SaveToMemory.setOnboardingDone() and closes this screen.
 */
public class TutorialActivity extends AppCompatActivity
{
	/**
	 * Page indices double as positions in the pages array built by defineViews, so their order
	 * must match that array; updateChrome and startPageAnimations compare against them.
	 */
	private static final int PAGE_WELCOME = 0;
	private static final int PAGE_RU = 1;
	private static final int PAGE_LAT = 2;
	private static final int PAGE_HISTORY = 3;
	private static final int PAGE_SETTINGS = 4;

	/**
	 * Cycled by runTypewriter on the welcome page through MainActivity.transliterate, picked by
	 * index modulo length.
	 */
	private static final String[] RU_DEMO_WORDS =
			{"Қазақстан", "Әлем", "Ұлы дала"};
	/**
	 * Fed to LatinCyrillicTransliterator.convert; on the Lat page the direction chip is relabelled
	 * for each word according to isCyrillic, so entries may be in either script.
	 */
	private static final String[] LAT_DEMO_WORDS =
			{"\u0421\u04d9\u043b\u0435\u043c", "Qazaqstan", "Ūly dala"};

	/**
	 * Nine letters laid out three per row by buildTiles; a tile's position in tiles equals its
	 * index here, which flipTile relies on to look up its letter.
	 */
	private static final String[] TILE_LETTERS =
			{"Ә", "Ғ", "Қ", "Ң", "Ө", "Ұ", "Ү", "Һ", "І"};

	/**
	 * Fifteen samples shown three per row by buildRules, giving five full rows, each chip paired
	 * with its latToCyr output.
	 */
	private static final String[] RULE_EXAMPLES =
			{"Ä ä", "Ğ ğ", "Q q", "Ñ ñ", "Ö ö", "Ū ū", "Ü ü", "İ i", "I ı",
					"Y y", "Ş ş", "Şş", "Ch", "Iu", "Ia"};

	/**
	 * Main-thread handler shared by every demo loop; since all delayed steps go here, one
	 * removeCallbacksAndMessages(null) drops the pending steps of every page at once.
	 */
	private final Handler loopHandler = new Handler(Looper.getMainLooper());
	/**
	 * Animators started through track; each removes itself when it ends, and stopPageAnimations
	 * cancels whatever is still listed.
	 */
	private final ArrayList<Animator> runningAnimators = new ArrayList<>();

	private View[] pages;
	private View[] dots;
	private TextView stepTextView;
	private Button skipButton;
	private Button backButton;
	private Button nextButton;
	private LinearLayout dotsLayout;

	/**
	 * Set by showPage before the slide finishes, so chrome, accent and onResume already refer to
	 * the target page during a transition.
	 */
	private int currentPage = PAGE_WELCOME;

	// ignore page navigation while a page transition is still running
	private boolean pageAnimating = false;

	/**
	 * Resolved in onCreate before defineViews, which needs teal and backgroundColor to build the
	 * header gradient.
	 */
	private int teal;
	private int purple;
	private int lightTeal;
	private int lightPurple;
	private int cardColor;
	private int backgroundColor;
	/**
	 * The accent currently applied, used as the start colour of the next blend in updateChrome;
	 * teal on the welcome page.
	 */
	private int currentAccent;

	private Typeface boldFont;
	private Typeface regularFont;

	/**
	 * The same instance is set as the root's background, so applyAccent can recolour the screen
	 * header by calling setColors on it.
	 */
	private GradientDrawable headerGradient;
	/**
	 * Created in assignListeners; dispatchTouchEvent calls it unguarded, so it must exist before
	 * the first touch, which onCreate ensures.
	 */
	private GestureDetector gestureDetector;

	/**
	 * Filled once by the build methods; runTilesLoop, the Lat page entrance and
	 * highlightHistoryStep iterate these lists by index.
	 */
	private final ArrayList<TextView> tiles = new ArrayList<>();
	private final ArrayList<View> ruleChips = new ArrayList<>();
	private final ArrayList<View> historySteps = new ArrayList<>();

	@Override
	protected void attachBaseContext(Context newBase)
	{
		// Resources and strings of this activity come from the context returned by
		// LanguageConfig.wrap.
		super.attachBaseContext(LanguageConfig.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tutorial);

		teal = ContextCompat.getColor(this, R.color.accentTeal);
		purple = ContextCompat.getColor(this, R.color.accentPurple);
		lightTeal = ContextCompat.getColor(this, R.color.lightTeal);
		lightPurple = ContextCompat.getColor(this, R.color.lightPurple);
		cardColor = ContextCompat.getColor(this, R.color.cardBackground);
		backgroundColor = ContextCompat.getColor(this, R.color.backgroundBlack);
		boldFont = ResourcesCompat.getFont(this, R.font.bold);
		regularFont = ResourcesCompat.getFont(this, R.font.regular);
		currentAccent = teal;

		// Order matters: defineViews fills pages and dotsLayout, buildDots needs both, and the
		// dots must exist before updateChrome sizes and colours them.
		defineViews();
		buildDots();
		buildTiles();
		buildRules();
		buildHistorySteps();

		EditText ruTryEditText = findViewById(R.id.tutorialRuTryEditText);
		EditText latTryEditText = findViewById(R.id.tutorialLatTryEditText);
		// The boolean picks the converter: false uses MainActivity.transliterate, true uses
		// LatinCyrillicTransliterator.convert.
		setupTryIt(ruTryEditText, findViewById(R.id.tutorialRuTryResult), false);
		setupTryIt(latTryEditText, findViewById(R.id.tutorialLatTryResult), true);

		assignListeners();
		// Applied without animation so the dots start at their final widths and the accent starts
		// teal.
		updateChrome(PAGE_WELCOME, false);
	}

	@Override
	public void finish()
	{
		// Mark done on every exit path - both Skip and a final Start tap
		// reach this same method.
		new SaveToMemory(getApplicationContext()).setOnboardingDone();

		super.finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Restarts the shown page's demo from its first step, since onPause cleared every pending
		// step and tracked animator.
		startPageAnimations(currentPage);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Stops handler steps and tracked animators so no demo keeps updating views while the
		// screen is paused.
		stopPageAnimations();
	}

	/**
	 * Observes swipe gestures without consuming the event - the underlying
	 * views still receive it normally, this only adds page navigation once a
	 * horizontal fling is clearly detected.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		gestureDetector.onTouchEvent(ev);

		// Because the detector sees each event before the children do, a fling that begins on a
		// scrolling page or an input still changes the page.
		return super.dispatchTouchEvent(ev);
	}

	private void defineViews()
	{
		// Each entry must be a ScrollView, since showPage casts the incoming page to one to reset
		// its scroll.
		pages = new View[]{
				findViewById(R.id.tutorialPageWelcome),
				findViewById(R.id.tutorialPageRu),
				findViewById(R.id.tutorialPageLat),
				findViewById(R.id.tutorialPageHistory),
				findViewById(R.id.tutorialPageSettings)
		};

		stepTextView = findViewById(R.id.tutorialStepTextView);
		skipButton = findViewById(R.id.tutorialSkipButton);
		backButton = findViewById(R.id.tutorialBackButton);
		nextButton = findViewById(R.id.tutorialNextButton);
		dotsLayout = findViewById(R.id.tutorialDotsLayout);

		headerGradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{
						ColorUtils.setAlphaComponent(teal, 0x33),
						backgroundColor
				});
		// A radial gradient centred at the top middle with a 380dp radius, fading from teal at
		// alpha 0x33 into the background; applyAccent later replaces its first colour.
		headerGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		headerGradient.setGradientCenter(0.5f, 0f);
		headerGradient.setGradientRadius(dp(380));
		findViewById(R.id.tutorialRoot).setBackground(headerGradient);

		// Each rounded call returns a fresh drawable, so later setColor calls, such as
		// runSettingsDemo's on the switch button, change only that one view.
		findViewById(R.id.tutorialWelcomeRuCard).setBackground(
				rounded(ColorUtils.setAlphaComponent(teal, 0x26), 16));
		findViewById(R.id.tutorialWelcomeLatCard).setBackground(
				rounded(ColorUtils.setAlphaComponent(purple, 0x30), 16));
		findViewById(R.id.tutorialLatDemoCard).setBackground(
				rounded(ColorUtils.setAlphaComponent(purple, 0x30), 16));
		findViewById(R.id.tutorialLatDirection).setBackground(
				rounded(purple, 20));
		findViewById(R.id.tutorialHistoryMock).setBackground(
				rounded(ContextCompat.getColor(this, R.color.cardBackgroundDark), 16));
		findViewById(R.id.tutorialSettingsMock).setBackground(
				rounded(ContextCompat.getColor(this, R.color.cardBackgroundDark), 16));
		findViewById(R.id.tutorialSettingsSwitchButton).setBackground(
				rounded(teal, 6));
	}

	private void assignListeners()
	{
		// A fling navigates only when horizontal travel exceeds 80dp, is over 1.5 times the
		// vertical travel, and horizontal speed tops 600 px/s; at density 2, dx -200px, dy 60px
		// and velocity -1200 pass all three (200 > 160, 200 > 90) and move forward.
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				// Without both events no travel distance can be measured, so the fling is left
				// unhandled.
				if (e1 == null || e2 == null)
					return false;

				float deltaX = e2.getX() - e1.getX();
				float deltaY = e2.getY() - e1.getY();

				if (Math.abs(deltaX) > dp(80) && Math.abs(deltaX) > Math.abs(deltaY) * 1.5f &&
						Math.abs(velocityX) > 600f)
				{
					// A leftward swipe (negative deltaX) goes forward; showPage drops targets past
					// either end, so swiping beyond the first or last page does nothing.
					if (deltaX < 0)
					{
						showPage(currentPage + 1);
					}
					else
					{
						showPage(currentPage - 1);
					}

					return true;
				}

				return false;
			}
		});

		// Goes through the overridden finish, so skipping also marks onboarding done.
		skipButton.setOnClickListener(v -> finish());

		backButton.setOnClickListener(v -> showPage(currentPage - 1));

		nextButton.setOnClickListener(v ->
		{
			// On the last page the button reads Start and closes the tour instead of advancing.
			if (currentPage == pages.length - 1)
			{
				finish();
			}
			else
			{
				showPage(currentPage + 1);
			}
		});
	}

	private void showPage(int targetPage)
	{
		// Out-of-range targets, the current page and requests during a running slide are dropped;
		// pageAnimating clears only when the incoming slide ends.
		if (targetPage < 0 || targetPage >= pages.length ||
				targetPage == currentPage || pageAnimating)
			return;

		// The keyboard is hidden and the demo stopped before the slide so nothing keeps updating
		// the page being hidden.
		hideKeyboard();
		stopPageAnimations();

		// Forward moves the old page left and brings the new one in from the right; at density 2
		// slideDistance is 120 forward and -120 backward.
		final int direction = targetPage > currentPage ? 1 : -1;
		final View outgoingPage = pages[currentPage];
		final View incomingPage = pages[targetPage];
		final float slideDistance = dp(60) * direction;

		// Committed before animating so updateChrome and applyAccent colour the target page's dot,
		// and pageAnimating blocks further navigation meanwhile.
		currentPage = targetPage;
		pageAnimating = true;

		updateChrome(targetPage, true);

		outgoingPage.animate()
				.translationX(-slideDistance)
				.alpha(0f)
				.setDuration(180)
				.withEndAction(() ->
				{
					// The outgoing page is reset once hidden so it appears in place and opaque the
					// next time it slides in.
					outgoingPage.setVisibility(View.GONE);
					outgoingPage.setTranslationX(0);
					outgoingPage.setAlpha(1f);

					// the incoming page always starts scrolled to the top
					((ScrollView) incomingPage).scrollTo(0, 0);

					incomingPage.setVisibility(View.VISIBLE);
					incomingPage.setTranslationX(slideDistance);
					incomingPage.setAlpha(0f);
					incomingPage.animate()
							.translationX(0)
							.alpha(1f)
							.setDuration(260)
							.setInterpolator(new DecelerateInterpolator())
							.withEndAction(() -> pageAnimating = false)
							.start();

					// onResume starts the loops if the screen was paused meanwhile
					if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
					{
						// onResume may already have started this page's loops during the slide,
						// because currentPage already pointed at it; stopping first keeps one copy
						// running.
						stopPageAnimations();
						startPageAnimations(targetPage);
					}
				})
				.start();
	}

	private void updateChrome(int page, boolean animate)
	{
		// The step counter is 1-based: page index 2 shows step 3 of 5.
		stepTextView.setText(getString(R.string.tutStep, page + 1, pages.length));

		// INVISIBLE rather than GONE keeps Back's space, so the bottom bar does not shift on the
		// first page.
		backButton.setVisibility(page == PAGE_WELCOME ? View.INVISIBLE : View.VISIBLE);
		nextButton.setText(page == pages.length - 1 ? R.string.tutStart : R.string.tutNext);

		// Only the Lat page is purple; every other page uses teal.
		int targetAccent = page == PAGE_LAT ? purple : teal;

		// Blends over 400ms only when the accent actually changes, handing each intermediate
		// colour to applyAccent; otherwise the colour is applied at once.
		if (animate && targetAccent != currentAccent)
		{
			ValueAnimator accentAnimator = ValueAnimator.ofObject(
					new ArgbEvaluator(), currentAccent, targetAccent);
			accentAnimator.setDuration(400);
			accentAnimator.addUpdateListener(a -> applyAccent((int) a.getAnimatedValue()));
			accentAnimator.start();
		}
		else
		{
			applyAccent(targetAccent);
		}

		// Recorded as the target immediately, so the next change blends from here even if this
		// blend is still running.
		currentAccent = targetAccent;

		for (int i = 0; i < dots.length; i++)
			animateDot(dots[i], i == page, animate);
	}

	/**
	 * Recolours the Next tint, the gradient's top colour at alpha 0x33, the step text and the
	 * dots; the active dot comes from currentPage, so it must already hold the new page.
	 */
	private void applyAccent(int color)
	{
		ViewCompat.setBackgroundTintList(nextButton, ColorStateList.valueOf(color));

		headerGradient.setColors(new int[]{
				ColorUtils.setAlphaComponent(color, 0x33),
				backgroundColor
		});

		stepTextView.setTextColor(color);

		for (int i = 0; i < dots.length; i++)
			((GradientDrawable) dots[i].getBackground()).setColor(
					i == currentPage ? color : inactiveDotColor());
	}

	private int inactiveDotColor()
	{
		return ContextCompat.getColor(this, R.color.grayTeal);
	}

	/**
	 * One 8dp dot per page with 4dp side margins and a 4dp radius, making it round; tapping a dot
	 * jumps straight to its page through showPage.
	 */
	private void buildDots()
	{
		dots = new View[pages.length];

		for (int i = 0; i < pages.length; i++)
		{
			View dot = new View(this);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(8), dp(8));
			dotParams.setMargins(dp(4), 0, dp(4), 0);
			dot.setLayoutParams(dotParams);
			dot.setBackground(rounded(inactiveDotColor(), 4));

			// Copied into a final local so each click listener captures its own page index.
			final int targetPage = i;
			dot.setOnClickListener(v -> showPage(targetPage));

			dotsLayout.addView(dot);
			dots[i] = dot;
		}
	}

	/**
	 * The active dot widens into a 24dp pill and the others shrink to 8dp; the shared params
	 * object is set back on the view each frame to trigger relayout.
	 */
	private void animateDot(View dot, boolean active, boolean animate)
	{
		ViewGroup.LayoutParams params = dot.getLayoutParams();
		int targetWidth = dp(active ? 24 : 8);

		if (!animate)
		{
			params.width = targetWidth;
			dot.setLayoutParams(params);

			return;
		}

		ValueAnimator widthAnimator = ValueAnimator.ofInt(params.width, targetWidth);
		widthAnimator.setDuration(250);
		widthAnimator.addUpdateListener(a ->
		{
			params.width = (int) a.getAnimatedValue();
			dot.setLayoutParams(params);
		});
		widthAnimator.start();
	}

	/**
	 * Acts only when a view holds focus; clearing focus also stops setupTryIt's layout listener,
	 * which only reveals while the input is focused.
	 */
	private void hideKeyboard()
	{
		View focusedView = getCurrentFocus();

		if (focusedView != null)
		{
			InputMethodManager imm = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			focusedView.clearFocus();
		}
	}

	private void startPageAnimations(int page)
	{
		switch (page)
		{
			// The two cards enter 100ms and 250ms after the page appears, so the second trails the
			// first.
			case PAGE_WELCOME:
				animateEntrance(findViewById(R.id.tutorialWelcomeRuCard), 100);
				animateEntrance(findViewById(R.id.tutorialWelcomeLatCard), 250);
				// Both typewriters start at word 0 and post to the same handler, so one
				// stopPageAnimations halts them together.
				runTypewriter(findViewById(R.id.tutorialWelcomeRuSource),
						findViewById(R.id.tutorialWelcomeRuResult),
						RU_DEMO_WORDS, 0, false, null);
				runTypewriter(findViewById(R.id.tutorialWelcomeLatSource),
						findViewById(R.id.tutorialWelcomeLatResult),
						LAT_DEMO_WORDS, 0, true, null);
				break;

			case PAGE_RU:
				runTilesLoop(0, true);
				break;

			case PAGE_LAT:
				// Chips enter 40ms apart; the fifteenth starts at 560ms.
				for (int i = 0; i < ruleChips.size(); i++)
					animateEntrance(ruleChips.get(i), i * 40L);

				runTypewriter(findViewById(R.id.tutorialLatSource),
						findViewById(R.id.tutorialLatResult),
						LAT_DEMO_WORDS, 0, true,
						findViewById(R.id.tutorialLatDirection));
				break;

			case PAGE_HISTORY:
				runHistoryDemo();
				break;

			case PAGE_SETTINGS:
				runSettingsDemo(false);
				break;
		}
	}

	private void stopPageAnimations()
	{
		// A null token removes every pending callback and message on this handler.
		loopHandler.removeCallbacksAndMessages(null);

		// Iterates a copy because cancelling fires onAnimationEnd, whose listener from track
		// removes the animator from runningAnimators mid-loop.
		for (Animator animator : new ArrayList<>(runningAnimators))
			animator.cancel();

		runningAnimators.clear();
	}

	/** Tracks a started Animator so stopPageAnimations can cancel it. */
	private void track(Animator animator)
	{
		// Listed before start; the end listener runs on normal finish and on cancel alike, so
		// finished animators never linger in the list.
		runningAnimators.add(animator);

		animator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator a)
			{
				runningAnimators.remove(a);
			}
		});

		animator.start();
	}

	/**
	 * Fades the view in while it rises 24dp over 400ms, after the given delay.
	 */
	private void animateEntrance(View view, long delayMs)
	{
		view.setAlpha(0f);
		view.setTranslationY(dp(24));
		view.animate()
				.alpha(1f)
				.translationY(0f)
				.setStartDelay(delayMs)
				.setDuration(400)
				.setInterpolator(new DecelerateInterpolator())
				.start();
	}

	/**
	 * Loops forever through `words` (recursively scheduling itself on the
	 * shared loopHandler): types the word out one character at a time, pauses,
	 * then fades/swaps in its transliterate()/convert() result. A single
	 * loopHandler.removeCallbacksAndMessages(null) on page-leave cancels
	 * whichever of these postDelayed() calls is currently pending, no matter
	 * which typewriter instance queued it.
	 */
	private void runTypewriter(TextView source, TextView result,
							   String[] words, int index, boolean latinToCyrillic, TextView directionChip)
	{
		// The index wraps by modulo: with three words, index 4 picks words[1].
		String word = words[index % words.length];
		String resultText = latinToCyrillic
				? LatinCyrillicTransliterator.convert(word)
				: MainActivity.transliterate(word);

		// The previous result fades out while the next word is typed.
		result.animate().alpha(0f).setDuration(150).start();

		if (directionChip != null)
		{
			// The chip's label order follows the script of the word being shown.
			String directionText = LatinCyrillicTransliterator.isCyrillic(word)
					? getString(R.string.tutCyrillic) + "  →  " + getString(R.string.tutLatin)
					: getString(R.string.tutLatin) + "  →  " + getString(R.string.tutCyrillic);

			directionChip.setText(directionText);
			directionChip.setScaleX(0.8f);
			directionChip.setScaleY(0.8f);
			directionChip.animate()
					.scaleX(1f).scaleY(1f).setDuration(300)
					.setInterpolator(new OvershootInterpolator())
					.start();
		}

		final long charInterval = 90L;

		// Posts length + 1 frames 90ms apart, from a bare cursor to the full word plus cursor; a
		// five-letter word finishes typing at 450ms.
		for (int i = 0; i <= word.length(); i++)
		{
			final int length = i;
			loopHandler.postDelayed(
					() -> source.setText(word.substring(0, length) + "|"),
					i * charInterval);
		}

		// For a nine-letter word the result appears at 9 × 90 + 250 = 1060ms and the next word
		// starts at 1060 + 1900 = 2960ms.
		long resultDelay = word.length() * charInterval + 250;

		loopHandler.postDelayed(() ->
		{
			// The final text drops the typing cursor.
			source.setText(word);

			if (directionChip != null)
			{
				// Only the Lat page passes a direction chip, so only it spins the arrow.
				View directionArrow = findViewById(R.id.tutorialLatArrow);
				directionArrow.setRotation(0f);
				directionArrow.animate().rotation(360f).setDuration(400).start();
			}

			result.setText(resultText);
			// The result falls in from 6dp above while fading in over 350ms.
			result.setTranslationY(-dp(6));
			result.animate().alpha(1f).translationY(0f).setDuration(350).start();
		}, resultDelay);

		loopHandler.postDelayed(
				() -> runTypewriter(source, result, words, index + 1, latinToCyrillic, directionChip),
				resultDelay + 1900);
	}

	/**
	 * A new row starts at every index divisible by three, so currentRow is never null when a tile
	 * is added; width 0 with weight 1 splits each row evenly.
	 */
	private void buildTiles()
	{
		LinearLayout tilesLayout = findViewById(R.id.tutorialTilesLayout);
		LinearLayout currentRow = null;

		for (int i = 0; i < TILE_LETTERS.length; i++)
		{
			if (i % 3 == 0)
			{
				currentRow = new LinearLayout(this);
				currentRow.setOrientation(LinearLayout.HORIZONTAL);
				tilesLayout.addView(currentRow);
			}

			TextView tile = new TextView(this);
			LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(0, dp(64), 1f);
			tileParams.setMargins(dp(6), dp(6), dp(6), dp(6));
			tile.setLayoutParams(tileParams);
			tile.setGravity(Gravity.CENTER);
			tile.setTypeface(boldFont);
			tile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			tile.setTextColor(ContextCompat.getColor(this, R.color.white));
			tile.setText(TILE_LETTERS[i]);
			tile.setBackground(rounded(cardColor, 12));
			// The tag records whether the tile shows its transliterated face; flipTile reads and
			// updates it.
			tile.setTag(Boolean.FALSE);
			// Camera distance scaled by density keeps the Y rotation from looking distorted on
			// dense screens.
			tile.setCameraDistance(8000f * getResources().getDisplayMetrics().density);

			// A tap requests the opposite of the face recorded in the tag.
			tile.setOnClickListener(v -> flipTile(tile, !((Boolean) tile.getTag())));
			currentRow.addView(tile);
			tiles.add(tile);
		}
	}

	/**
	 * Classic two-phase "card flip": rotate the tile's Y axis to 90 degrees
	 * (edge-on to the camera, so it looks infinitely thin), swap the face
	 * around that single frame, then rotate back to 0 degrees revealing the
	 * new face. Used both by tile clicks and by runTilesLoop's demo loop.
	 */
	private void flipTile(TextView tile, boolean toCyrillic)
	{
		// A request for the face already recorded does nothing; the tag is updated before the
		// animation, so a repeat request during a flip is also ignored.
		if (((Boolean) tile.getTag()) == toCyrillic)
			return;

		tile.setTag(toCyrillic);

		// buildTiles adds tiles in TILE_LETTERS order, so this index finds the tile's letter.
		final int letterIndex = tiles.indexOf(tile);
		ObjectAnimator phaseOne = ObjectAnimator.ofFloat(tile, View.ROTATION_Y, 0f, 90f);
		phaseOne.setDuration(150);
		phaseOne.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator a)
			{
				String letter = TILE_LETTERS[letterIndex];

				// The transliterated face shows letter and result at 20sp on half-transparent
				// teal; the plain face restores 26sp and the card colour.
				if (toCyrillic)
				{
					tile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					tile.setText(letter + " → " +
							MainActivity.transliterate(letter));
					tile.setBackground(rounded(
							ColorUtils.setAlphaComponent(teal, 0x80), 12));
				}
				else
				{
					tile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
					tile.setText(letter);
					tile.setBackground(rounded(cardColor, 12));
				}

				// Starting from -90 brings the new face in from the opposite edge, so both halves
				// read as one continuous turn.
				ObjectAnimator phaseTwo = ObjectAnimator.ofFloat(tile, View.ROTATION_Y, -90f, 0f);
				phaseTwo.setDuration(150);
				phaseTwo.start();
			}
		});

		phaseOne.start();
	}

	/**
	 * Flips tiles forward 380ms apart, waits 2200ms, flips them back 120ms apart, waits 900ms,
	 * then repeats; with nine tiles the forward pass reaches its end check at 3420ms.
	 */
	private void runTilesLoop(int tileIndex, boolean toCyrillic)
	{
		if (tileIndex >= tiles.size())
		{
			loopHandler.postDelayed(
					() -> runTilesLoop(0, !toCyrillic),
					toCyrillic ? 2200 : 900);

			return;
		}

		flipTile(tiles.get(tileIndex), toCyrillic);
		loopHandler.postDelayed(
				() -> runTilesLoop(tileIndex + 1, toCyrillic),
				toCyrillic ? 380 : 120);
	}

	/**
	 * Keeps the bottom of both the result and the typing input on screen as the
	 * keyboard opens, content above scrolling away instead.
	 */
	private void setupTryIt(EditText input, TextView result, boolean latinCyrillic)
	{
		InnerScroll.enable(input);
		InnerScroll.enable(result);

		// The input must have a ScrollView ancestor; findParentScrollView walks up to it.
		ScrollView page = findParentScrollView(input);

		// the page's height changes while the input is focused, e.g. when the
		// keyboard resizes the viewport
		page.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
		{
			// Reacts only to height changes while the input is focused; width or position changes
			// are ignored.
			if (input.hasFocus() && (b - t) != (ob - ot))
				revealTryIt(page, input, result);
		});

		input.setOnFocusChangeListener((v, hasFocus) ->
		{
			if (hasFocus)
				revealTryIt(page, input, result);
		});

		input.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String text = s.toString();

				// Empty text hides the result, and revealTryIt then anchors on the input alone.
				if (text.isEmpty())
				{
					result.setVisibility(View.GONE);
					return;
				}

				// Fades in only on the transition from hidden to shown, not on every keystroke.
				if (result.getVisibility() != View.VISIBLE)
				{
					result.setVisibility(View.VISIBLE);
					result.setAlpha(0f);
					result.animate().alpha(1f).setDuration(200).start();
				}

				result.setText(latinCyrillic
						? LatinCyrillicTransliterator.convert(text)
						: MainActivity.transliterate(text));

				// the result grew; follow it down as the text gets longer
				revealTryIt(page, input, result);
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	/**
	 * Walks up the parent chain with no end check, so the caller must pass a view inside a
	 * ScrollView.
	 */
	private ScrollView findParentScrollView(View view)
	{
		ViewParent parent = view.getParent();

		while (!(parent instanceof ScrollView))
			parent = parent.getParent();

		return (ScrollView) parent;
	}

	/**
	 * Scrolls so both the result and the input show, the result's bottom above
	 * the keyboard. Prefers showing the whole result but guarantees the input
	 * card is never pushed off the top - so a long/multi-line result scrolls
	 * rather than hiding the typing field. One post() after the layout pass, so
	 * the measured rects are the post-resize ones.
	 */
	private void revealTryIt(ScrollView page, View input, View result)
	{
		page.post(() ->
		{
			// With the result hidden, the input's bottom becomes the point to keep above the
			// keyboard.
			View anchor = result.getVisibility() == View.VISIBLE ? result : input;
			Rect anchorRect = new Rect(0, 0, anchor.getWidth(), anchor.getHeight());
			// Converts the view's bounds into the page's content coordinates, unaffected by the
			// current scroll.
			page.offsetDescendantRectToMyCoords(anchor, anchorRect);

			Rect inputRect = new Rect(0, 0, input.getWidth(), input.getHeight());
			page.offsetDescendantRectToMyCoords(input, inputRect);

			// Example: anchor bottom 1400px, 16dp = 32px, page height 800px gives 632; with the
			// input top at 500px the clamp picks 468.
			int shown = anchorRect.bottom + dp(16) - page.getHeight();

			// Clamp so the input card stays visible (~16dp of context above it)
			// instead of being scrolled entirely off-screen when the result is large.
			int scrollY = Math.min(shown, inputRect.top - dp(16));

			// Scrolls only downward, so a user who already scrolled further is not pulled back.
			if (scrollY > page.getScrollY())
				page.smoothScrollTo(0, scrollY);
		});
	}

	private void buildRules()
	{
		LinearLayout rulesLayout = findViewById(R.id.tutorialRulesLayout);
		LinearLayout currentRow = null;

		// Same three-per-row grid as the tiles: a new row at every index divisible by three.
		for (int i = 0; i < RULE_EXAMPLES.length; i++)
		{
			if (i % 3 == 0)
			{
				currentRow = new LinearLayout(this);
				currentRow.setOrientation(LinearLayout.HORIZONTAL);
				rulesLayout.addView(currentRow);
			}

			TextView chip = new TextView(this);
			LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			chipParams.setMargins(dp(4), dp(4), dp(4), dp(4));
			chip.setLayoutParams(chipParams);
			chip.setGravity(Gravity.CENTER);
			chip.setPadding(dp(4), dp(10), dp(4), dp(10));

			chip.setTypeface(boldFont);
			chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// One line per chip keeps the rows the same height.
			chip.setMaxLines(1);
			chip.setTextColor(lightPurple);
			chip.setBackground(rounded(cardColor, 10));
			chip.setText(RULE_EXAMPLES[i] + " → " + LatinCyrillicTransliterator.latToCyr(RULE_EXAMPLES[i]));

			currentRow.addView(chip);
			ruleChips.add(chip);
		}
	}

	private void buildHistorySteps()
	{
		// Each row is a numbered 28dp circle (radius 14dp) then its text; highlightHistoryStep
		// expects the number as child 0.
		LinearLayout stepsLayout = findViewById(R.id.tutorialHistoryStepsLayout);
		int[] stepTextIds = {
				R.string.tutHistoryStep1,
				R.string.tutHistoryStep2,
				R.string.tutHistoryStep3,
				R.string.tutHistoryStep4
		};

		for (int i = 0; i < stepTextIds.length; i++)
		{
			LinearLayout stepRow = new LinearLayout(this);
			stepRow.setOrientation(LinearLayout.HORIZONTAL);
			stepRow.setGravity(Gravity.CENTER_VERTICAL);
			stepRow.setPadding(0, dp(6), 0, dp(6));

			TextView number = new TextView(this);
			number.setLayoutParams(new LinearLayout.LayoutParams(dp(28), dp(28)));
			number.setGravity(Gravity.CENTER);
			number.setTypeface(boldFont);
			number.setTextColor(ContextCompat.getColor(this, R.color.white));
			number.setText(String.valueOf(i + 1));
			number.setBackground(rounded(cardColor, 14));

			TextView stepText = new TextView(this);
			LinearLayout.LayoutParams stepTextParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			stepTextParams.setMarginStart(dp(14));
			stepText.setLayoutParams(stepTextParams);
			stepText.setTypeface(regularFont);
			stepText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			stepText.setTextColor(ContextCompat.getColor(this, R.color.white));
			stepText.setText(stepTextIds[i]);

			stepRow.addView(number);
			stepRow.addView(stepText);
			stepsLayout.addView(stepRow);
			historySteps.add(stepRow);
		}
	}

	/** Highlights the active step row (full opacity, solid-filled number) and dims the rest. */
	private void highlightHistoryStep(int index)
	{
		// An index of -1 dims every row.
		for (int i = 0; i < historySteps.size(); i++)
		{
			View step = historySteps.get(i);
			boolean isActive = i == index;
			View number = ((ViewGroup) step).getChildAt(0);

			step.animate()
					.alpha(isActive ? 1f : 0.35f)
					.setDuration(250)
					.start();

			((GradientDrawable) number.getBackground()).setColor(isActive ? teal : cardColor);

			if (isActive)
			{
				number.setScaleX(0.6f);
				number.setScaleY(0.6f);
				number.animate()
						.scaleX(1f).scaleY(1f).setDuration(300)
						.setInterpolator(new OvershootInterpolator())
						.start();
			}
		}
	}

	private View createHistoryItem(String text)
	{
		// The label is child 0 and the pencil child 1; runHistoryDemo finds the pencil by that
		// index.
		LinearLayout item = new LinearLayout(this);
		item.setOrientation(LinearLayout.HORIZONTAL);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setBackgroundResource(R.drawable.main_input_bg);
		item.setPadding(dp(20), dp(10), dp(14), dp(10));

		LinearLayout.LayoutParams itemParams =
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		itemParams.bottomMargin = dp(5);
		item.setLayoutParams(itemParams);

		TextView labelText = new TextView(this);
		labelText.setLayoutParams(
				new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		labelText.setTypeface(regularFont);
		labelText.setTextColor(lightTeal);
		labelText.setMaxLines(1);
		labelText.setText(text);

		ImageView pencilIcon = new ImageView(this);
		pencilIcon.setLayoutParams(
				new LinearLayout.LayoutParams(dp(20), dp(20)));
		pencilIcon.setImageResource(R.drawable.ic_edit_2);
		pencilIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
		// Transparent until the demo's third step fades it in.
		pencilIcon.setAlpha(0f);
		pencilIcon.setImportantForAccessibility(
				View.IMPORTANT_FOR_ACCESSIBILITY_NO);

		item.addView(labelText);
		item.addView(pencilIcon);

		return item;
	}

	/**
	 * Copied => doneGreen text + tick_square icon, otherwise accentTeal + copy
	 * icon; text, colour and icon are all set on every call.
	 */
	private void setCopyButtonState(TextView copy, boolean copied)
	{
		copy.setText(copied ? R.string.copied : R.string.copy);
		copy.setTextColor(ContextCompat.getColor(this, copied ? R.color.doneGreen : R.color.accentTeal));
		copy.setCompoundDrawablesWithIntrinsicBounds(copied ? R.drawable.ic_tick_square : R.drawable.ic_copy, 0, 0, 0);
	}

	/**
	 * Demo loop on the History page: the result's Copy button is tapped
	 * (ripple + icon switch to "copied"), a new item slides into the history
	 * list, pulses, then shows its edit pencil, and finally slides out while
	 * the Copy button resets. Steps light up in sync, then the whole demo
	 * starts over.
	 */
	private void runHistoryDemo()
	{
		// Each pass resets the copy button, the list to one item and the step highlights, so every
		// repeat starts alike; steps follow at 900, 1700, 3200, 4500 and 6000ms, and the next pass
		// at 7800ms.
		TextView demoResult = findViewById(R.id.tutorialHistoryResult);
		TextView demoCopy = findViewById(R.id.tutorialHistoryCopy);
		View tapRipple = findViewById(R.id.tutorialHistoryTap);
		LinearLayout historyList = findViewById(R.id.tutorialHistoryList);

		demoResult.setText(MainActivity.transliterate("Қазақстан"));
		setCopyButtonState(demoCopy, false);
		historyList.removeAllViews();
		historyList.addView(createHistoryItem(
				MainActivity.transliterate("\u0421\u04d9\u043b\u0435\u043c, \u04d9\u043b\u0435\u043c!")));
		highlightHistoryStep(-1);

		loopHandler.postDelayed(() ->
		{
			highlightHistoryStep(0);
			tapPulse(tapRipple);
			setCopyButtonState(demoCopy, true);
		}, 900);

		// A one-element holder lets the later steps reach the item the 1700ms step creates; their
		// later delays ensure it exists before they run.
		final View[] newItemHolder = new View[1];

		loopHandler.postDelayed(() ->
		{
			newItemHolder[0] = createHistoryItem(
					MainActivity.transliterate("Қазақстан"));
			// Index 0 inserts the new item above the existing one.
			historyList.addView(newItemHolder[0], 0);
			newItemHolder[0].setAlpha(0f);
			newItemHolder[0].setTranslationY(-dp(30));

			newItemHolder[0].animate()
					.alpha(1f)
					.translationY(0f)
					.setDuration(450)
					.setInterpolator(new OvershootInterpolator(1.2f))
					.start();
		}, 1700);

		loopHandler.postDelayed(() ->
		{
			highlightHistoryStep(1);

			ObjectAnimator flash = ObjectAnimator.ofPropertyValuesHolder(
					newItemHolder[0],
					PropertyValuesHolder.ofFloat(View.SCALE_X,
							1f, 1.04f, 1f),
					PropertyValuesHolder.ofFloat(View.SCALE_Y,
							1f, 1.04f, 1f));

			flash.setDuration(450);
			track(flash);
		}, 3200);

		loopHandler.postDelayed(() ->
		{
			highlightHistoryStep(2);

			View pencil = ((ViewGroup) newItemHolder[0]).getChildAt(1);
			pencil.animate().alpha(1f).setDuration(250).start();

			ObjectAnimator wiggle = ObjectAnimator.ofFloat(pencil,
					View.ROTATION, 0f, -18f, 18f, -10f, 0f);

			wiggle.setDuration(700);
			track(wiggle);
		}, 4500);

		loopHandler.postDelayed(() ->
		{
			highlightHistoryStep(3);
			setCopyButtonState(demoCopy, false);

			// Slides right by its own width, measured by then since the item was added at 1700ms,
			// after a 300ms delay.
			newItemHolder[0].animate()
					.translationX(newItemHolder[0].getWidth())
					.alpha(0f)
					.setDuration(450)
					.setStartDelay(300)
					.start();
		}, 6000);

		// The demo reposts itself; only stopPageAnimations ends the cycle.
		loopHandler.postDelayed(this::runHistoryDemo, 7800);
	}

	private void tapPulse(View tapRipple)
	{
		// The ripple grows from 0.4 to 1.5 scale while fading from 0.9 to 0 over 600ms.
		ObjectAnimator tapPulse = ObjectAnimator.ofPropertyValuesHolder(
				tapRipple,
				PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f, 1.5f),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f, 1.5f),
				PropertyValuesHolder.ofFloat(View.ALPHA, 0.9f, 0f));

		tapPulse.setDuration(600);
		track(tapPulse);
	}

	/**
	 * Settings page demo: pulses the Info button (on the non-Latin/Cyrillic
	 * pass), flips the switch (color change + label swap) and bounces the
	 * flags, then repeats with the other setting after a pause.
	 */
	private void runSettingsDemo(boolean latinCyrillic)
	{
		// Alternates every 2400ms: a false pass blends the switch purple to teal and shows
		// settingsRussianAlternate, a true pass blends teal to purple and shows
		// settingsLatinCyrillic.
		View switchButton = findViewById(R.id.tutorialSettingsSwitchButton);
		TextView switchText = findViewById(R.id.tutorialSettingsSwitchText);
		View infoButton = findViewById(R.id.tutorialSettingsInfo);
		LinearLayout flagsLayout = findViewById(R.id.tutorialFlagsLayout);

		if (!latinCyrillic)
		{
			ObjectAnimator infoPulse = ObjectAnimator.ofPropertyValuesHolder(
					infoButton,
					PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.25f, 1f),
					PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.25f, 1f));

			infoPulse.setDuration(900);
			track(infoPulse);
		}

		int sourceAccent = latinCyrillic ? teal : purple;
		int targetAccent = latinCyrillic ? purple : teal;
		ValueAnimator switchColorAnimator = ValueAnimator.ofObject(
				new ArgbEvaluator(), sourceAccent, targetAccent);

		switchColorAnimator.setDuration(450);
		switchColorAnimator.addUpdateListener(a -> ((GradientDrawable)
				switchButton.getBackground()).setColor((int) a.getAnimatedValue()));

		track(switchColorAnimator);

		// The label fades out over 150ms, swaps, then fades back in over 200ms.
		switchText.animate().alpha(0f).setDuration(150).withEndAction(() ->
		{
			switchText.setText(latinCyrillic
					? R.string.settingsLatinCyrillic
					: R.string.settingsRussianAlternate);

			switchText.animate().alpha(1f).setDuration(200).start();
		}).start();

		// Each flag hops 10dp and back over 450ms, staggered 150ms apart; the third starts at
		// 300ms.
		for (int i = 0; i < flagsLayout.getChildCount(); i++)
		{
			ObjectAnimator bounce = ObjectAnimator.ofFloat(
					flagsLayout.getChildAt(i), View.TRANSLATION_Y,
					0f, -dp(10), 0f);

			bounce.setDuration(450);
			bounce.setStartDelay(i * 150L);
			track(bounce);
		}

		loopHandler.postDelayed(() ->
				runSettingsDemo(!latinCyrillic), 2400);
	}

	/**
	 * Builds a new drawable per call with the radius given in dp.
	 */
	private GradientDrawable rounded(int color, float radiusDp)
	{
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(dp(radiusDp));

		return drawable;
	}

	/**
	 * Rounds to whole pixels: 8dp at density 2.625 gives 21px.
	 */
	private int dp(float value)
	{
		return Math.round(value *
				getResources().getDisplayMetrics().density);
	}
}
