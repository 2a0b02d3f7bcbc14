/*
 * Builds shareable images from hunter-level and theme-service data and hands them to the app's
 * share module. Each render inflates a layout with no parent, fills its views, measures and lays
 * it out at a fixed dp size, and draws it to a bitmap. The rank image is produced synchronously,
 * while the theme-service image is ready only after its background loads through the image loader.
 * The share methods pass the bitmap to saveAndCompress, which writes a JPEG into the activity's
 * cache directory, compresses it with Luban and reports through OnCompressListener. On compress
 * success the path goes to the share module, and the outcome goes to the caller's ResultCallback2.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import com.luck.picture.lib.compress.OnCompressListener
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.homepage.entity.CategoryThemeServiceEntity
import com.privetix.ui.view.ratingbar.CustomRatingBar
import com.privetix.usercenter.R
import com.welretra.uilibrary.ratingbar.BaseRatingBar
import com.luck.picture.lib.compress.Luban

import io.reactivex.rxkotlin.subscribeBy

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Description: 榜单图片生成器
 */
class RankShareImageProvider : ShareHelper {

	/**
	 * Returns synchronously. hunterLevel drives the head text, the star count of crb and the "Lv"
	 * text, while starNum drives rb_pic_star and tv_rating.
	 */
	override fun renderRankBitmap(context: Context, rankShareData: HunterEntity): Bitmap {
		val service = Context.LAYOUT_INFLATER_SERVICE
		val inflater = context.getSystemService(service) as LayoutInflater
		val model = inflater.inflate(R.layout.view_ranking_share_pic, null)

		val tvHeadRank = model.findViewById<TextView>(R.id.tv_head_rank)
		tvHeadRank.text = rankShareData.hunterLevel.toString()

		val crb = model.findViewById<CustomRatingBar>(R.id.crb_rank)
		// Read-only, whole stars only, with one star per level, so level 3 shows three stars.
		crb.setEditable(false).setStarCount(rankShareData.hunterLevel).setHalfEnabled(false).setShowText(false)

		val ssb = SpannableStringBuilder("我的猎人等级升级到")
		// For level 5 the line reads 我的猎人等级升级到Lv5了！, and only "Lv5" is gold and bold, because both
		// spans cover ssb1 alone before it is appended.
		val ssb1 = SpannableStringBuilder("Lv" + rankShareData.hunterLevel)
		ssb1.setSpan(ForegroundColorSpan(Color.parseColor("#F6C06C")), 0, ssb1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
		ssb1.setSpan(StyleSpan(Typeface.BOLD), 0, ssb1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		ssb.append(ssb1).append("了！")

		val tvContent1 = model.findViewById<TextView>(R.id.tv_content1)
		val spannable1 = buildHighlightText("我已成为猎人 ",
				NumberFormatter.format(rankShareData.beHunterTimeData, 10000.0, 1), " " + rankShareData.beHunterTimeUnit)
		tvContent1.text = spannable1

		val tvContent2 = model.findViewById<TextView>(R.id.tv_content2)
		val spannable2 = buildHighlightText("为 ", NumberFormatter.formatCount(rankShareData.totalServiceUser, 10000.0, 0), " 位用户提供过服务")
		tvContent2.text = spannable2

		val tvContent3 = model.findViewById<TextView>(R.id.tv_content3)
		val spannable3 = buildHighlightText("总服务时长为 ", NumberFormatter.format(rankShareData.serviceTimeData, 10000.0, 1), " " + rankShareData.serviceTimeUnit)
		tvContent3.text = spannable3

		val tvRankUpContent = model.findViewById<TextView>(R.id.tv_rank_up_content)
		tvRankUpContent.text = ssb

		val rbStart = model.findViewById<BaseRatingBar>(R.id.rb_pic_star)
		rbStart.setRating(rankShareData.starNum.toFloat())

		// Same view as rbStart, looked up again to turn off touch.
		val rbStart1 = model.findViewById<BaseRatingBar>(R.id.rb_pic_star)
		rbStart1.setTouchable(false)

		val tvRating = model.findViewById<TextView>(R.id.tv_rating)
		tvRating.text = rankShareData.starNum.toString()

		// A view inflated without a parent has no size until it is measured and laid out. EXACTLY
		// fixes it at 228 × 273 dp whatever the content, and toBitmap must come after layout.
		model.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 228f), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 273f), View.MeasureSpec.EXACTLY))
		model.layout(0, 0, model.measuredWidth, model.measuredHeight)
		return BitmapUtils2.toBitmap(model)
	}

	/**
	 * The bitmap is delivered asynchronously, and only after the background image loads.
	 * onLoadFailed reports an error to callback; the placeholder hook leaves callback untouched.
	 */
	override fun renderThemeServiceBitmap(context: Context, themeService: CategoryThemeServiceEntity, callback: ResultCallback2<Bitmap>) {
		val service = Context.LAYOUT_INFLATER_SERVICE
		val inflater = context.getSystemService(service) as (LayoutInflater)
		val model = inflater.inflate(R.layout.view_theme_service_share_pic, null)

		val tvThemeServiceName = model.findViewById<TextView>(R.id.tv_theme_service_name)
		tvThemeServiceName.text = themeService.themeName

		val tvCategoryName = model.findViewById<TextView>(R.id.tv_category_name)
		tvCategoryName.text = themeService.categoryName

		val tvPrice = model.findViewById<TextView>(R.id.tv_price)
		// The price is "$" followed by minPriceFormat as given, with no further formatting.
		tvPrice.text = "$" + themeService.minPriceFormat

		val option = RequestOptions()
		option.diskCacheStrategy(DiskCacheStrategy.ALL)
		option.placeholder(R.drawable.icon_status_other_error)
		option.error(R.drawable.icon_status_other_error)
		option.fallback(R.drawable.icon_status_other_error)

		val builder = ImageRequestOptions<Bitmap>()
		builder.setTimeout(1)
				.setLoadingResId(R.drawable.shape_ededed)
				.setFallbackResId(R.drawable.shape_ededed)
				.setErrorResId(R.drawable.shape_ededed)

		// The target wraps the parentless model view and also implements ImageRequestListener, so
		// it can be handed to builder.into.
		builder.into(object : CustomViewTarget<View, Bitmap>(model), ImageRequestListener<Bitmap> {
			override fun onResourceCleared(placeholder: Drawable?) {

			}

			override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
				setBitmapAndNotify(resource, transition)
			}

			override fun onLoadFailed(errorDrawable: Drawable?) {
				// Failure is reported with code -1 and an empty message, so no cause reaches the
				// caller.
				callback.onError(-1, "")
			}


			// The background must be set before measuring and drawing, so that the bitmap passed
			// to onUpdate includes it at 256 × 128 dp.
			private fun setBitmapAndNotify(resource: Bitmap, transition: Transition<in Bitmap>?) {
				model.findViewById<ImageView>(R.id.iv_bg).setImageBitmap(resource)
				model.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 256f), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 128f), View.MeasureSpec.EXACTLY))
				model.layout(0, 0, model.measuredWidth, model.measuredHeight)
				val bitmap = BitmapUtils2.toBitmap(model)
				callback.onUpdate(bitmap)
			}
		})

		// builder already holds the target from into above, so load results land in the callbacks
		// above.
		SkeletonDI.appCmp().imageLoader().load(themeService.background, builder)
	}

	/**
	 * Writes bitmap as a quality-100 JPEG into file, then compresses that file with Luban.
	 * compressListener receives Luban's result or any file IOException, wrapped in a new
	 * Throwable. The work runs inside onNext of the storage permission request, so nothing is
	 * written until that stream emits.
	 */
	override fun saveAndCompress(activity: Activity, bitmap: Bitmap, file: File, compressListener: OnCompressListener) {
		SkeletonDI.appCmp().permissionManager()
				.requestPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribeBy(onNext = {
			try {
				//创建文件
				if (!file.exists()) {
					// A missing file is created, while an existing one is overwritten by the
					// stream below.
					file.createNewFile()
				}
				val os = FileOutputStream(file)
				// use closes the stream even if compress throws, and flush runs only when compress
				// returns true.
				os.use {
					if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
						os.flush()
					}
				}

				//进行压缩
				Luban.compress(SkeletonDI.appCmp().applicationContext(), file)
						.putGear(4)
						.setMaxSize(1024)
						.launch(compressListener)

			} catch (e: FileNotFoundException) {
				compressListener.onError(Throwable(e))
				e.printStackTrace()
			} catch (e: IOException) {
				compressListener.onError(Throwable(e))
				e.printStackTrace()
			}
		})
	}

	/**
	 * Renders with the application context and writes to the activity's cache directory. On share
	 * success or failure, msg is both toasted and forwarded to callback.
	 */
	override fun shareRankImage(activity: Activity, rankShareData: HunterEntity, callback: ResultCallback2<String>) {
		val context = SkeletonDI.appCmp().applicationContext()

		val bitmap = renderRankBitmap(context, rankShareData)

		// The name uses whole seconds, so shares at 5,123 ms and 5,999 ms both map to
		// RankShareCache5.jpg, and the second overwrites the first.
		val file = File(activity.cacheDir, "RankShareCache${System.currentTimeMillis() / 1000}.jpg")

		saveAndCompress(activity, bitmap, file, object : OnCompressListener {
			override fun onSuccess(file: File?) {
				val imagePaths = ArrayList<String>()
				// A null file from Luban becomes an empty path rather than being skipped.
				imagePaths.add(file?.absolutePath ?: "")
				SkeletonDI.appCmp().mediaMod()
						.shareModule()
						.shareImagesWithType(imagePaths, "我的「猎人等级」升级啦！小伙伴们还等什么？赶紧约我吧！", 1, object : ShareResultListener {
							override fun onSuccess(dbId: String, msg: String) {
								SkeletonDI.appCmp().toast().show(msg)
								callback.onSuccess(msg)
							}

							override fun onFailure(code: Int, msg: String) {
								SkeletonDI.appCmp().toast().show(msg)
								callback.onError(code, msg)
							}

						})
			}

			override fun onStart() {

			}

			// Compression errors become code -1 with the throwable's localized message, or an
			// empty message when there is no throwable.
			override fun onError(e: Throwable?) {
				if (e != null) {
					callback.onError(-1, e.localizedMessage)
				} else {
					callback.onError(-1, "")
				}
			}
		})
	}

	/**
	 * Renders asynchronously and shares once onUpdate delivers the bitmap. Unlike shareRankImage,
	 * no toast is shown, and share success arrives through callback.onUpdate, not onSuccess.
	 */
	override fun shareThemeServiceImage(activity: Activity, themeService: CategoryThemeServiceEntity, callback: ResultCallback2<String>) {
		val context = SkeletonDI.appCmp().applicationContext()

		// A null bitmap is neither saved nor shared.
		renderThemeServiceBitmap(context, themeService, object : CommentListCallback<Bitmap> {
			override fun onUpdate(bitmap: Bitmap?) {
				shareBitmap(bitmap)
			}

			override fun onError(code: Int, msg: String?) {
				// Render failures, including a failed background load with code -1, pass straight
				// through.
				callback.onError(code, msg)
			}

			private fun shareBitmap(bitmap: Bitmap?) {
				val file = File(activity.cacheDir, "ThemeServiceShareCache${System.currentTimeMillis() / 1000}.jpg")
				if (bitmap != null) {
					saveAndCompress(activity, bitmap, file, object : OnCompressListener {
						override fun onSuccess(file: File?) {
							val imagePaths = ArrayList<String>()
							imagePaths.add(file?.absolutePath ?: "")
							SkeletonDI.appCmp().mediaMod()
									.shareModule()
									.shareImages(imagePaths, "我发布了主题服务，快来一起玩吧！", object : ShareResultListener {
										override fun onSuccess(dbId: String, msg: String) {
											callback.onUpdate(msg)
										}

										override fun onFailure(code: Int, msg: String) {
											callback.onError(code, msg)
										}

									})
						}

						override fun onStart() {

						}

						// Same -1 mapping as in shareRankImage.
						override fun onError(e: Throwable?) {
							if (e != null) {
								callback.onError(-1, e.localizedMessage)
							} else {
								callback.onError(-1, "")
							}

						}
					})
				}
			}
		})
	}

	/**
	 * Shows the rule layout in a cancelable confirm dialog. tv_close cancels only the
	 * DialogWrapper captured by the last positive click, so it does nothing before any positive
	 * click or after a negative one.
	 */
	override fun showRankRuleDialog(context: Context) {
		val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ranking_rule, null)

		val builder = ConfirmDialogBuilder()
				.setView(contentView).setCancelable(true)

		var dialogHolder: DialogWrapper? = null

		SkeletonDI.appCmp().dialogManager().show(context, builder, object : DialogCallback2 {
			override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
				dialogHolder = iBuilderDialog
			}

			override fun onNegativeClick(iBuilderDialog: DialogWrapper) {
				dialogHolder = null
			}
		})

		contentView.findViewById<TextView>(R.id.tv_close)
				.setOnClickListener { dialogHolder?.cancel() }
	}

	/**
	 * Returns prefix + highlight + suffix with only highlight in orange. For example, ("为 ", "12", " 位用户提供过服务")
	 * highlights just "12".
	 */
	private fun buildHighlightText(prefix: String, highlight: String, suffix: String): SpannableStringBuilder {
		val ssb1 = SpannableStringBuilder(prefix)
		val ssb = SpannableStringBuilder(highlight)
		ssb.setSpan(ForegroundColorSpan(Color.parseColor("#FF7C45")), 0, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
		// append keeps the highlight's span, so only that range stays orange in the result.
		ssb1.append(ssb).append(suffix)
		return ssb1
	}
}
