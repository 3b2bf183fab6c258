package kr.rendanix.ndam_sncheck;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import kr.rendanix.ndam_sncheck.adt.ItemCarCheck;
import kr.rendanix.ndam_sncheck.adt.RankListADT;
import kr.rendanix.ndam_sncheck.util.AES256;

public class Act2_SNInput extends ActBase_Act2 {

	LinearLayout a2p8_commentBox;
	RankListADT rank1ADT, rank2ADT, rankAADT, rankBADT, rankCADT;
	SimpleAdapter commADT;

	private HashMap<String, String> getCarInfo;
	String savePhotoDir, exCarProductNum, exStoreCode, exCheckerCode,
			subCarName1, subCarName2, photoName_front, photoName_back, photoName_unA, photoName_unB;
	File photoFile_front, photoFile_back, photoFile_unA, photoFile_unB;
	Uri photoUri_front, photoUri_back, photoUri_unA, photoUri_unB;
	private boolean isWBOnce = false, isCHOnce = false;
	private int naviPage = 0;
	private String sNowStatusValue = "2", flagPhoto = null;
	

	public void a2Buttons(View view){
		// Focus is cleared on fields 9 to 12 before any action runs, so none of them stays focused
		// when a dialog, page jump or camera takes over.
		checkingEdit[9].clearFocus();    // 주행거리
		checkingEdit[10].clearFocus();
		checkingEdit[11].clearFocus();
		checkingEdit[12].clearFocus();

		int id = view.getId();

		// P8 점검평 기본어구 클릭 시
		if (id == R.id.comment_default){
			// A preset phrase replaces the whole comment in field 13, while voice input appends to
			// it.
			checkingEdit[13].setText(((TextView)view).getText() + "");
		}

		// 딜러 정보
		else if (id == R.id.a2p1_dealerInfo) {
			if (a2_dealerBox.getVisibility() != View.VISIBLE) {
				a2_dealerBox.setVisibility(View.VISIBLE);

				// An empty string means there is no dealer data. In that case a placeholder is
				// shown instead of loading from the server.
				if (!Objects.equals(getCarInfo.get("sDealerPicturePath"), "")) {
					// The disk cache is off, so the dealer photo is fetched again each time the
					// box opens. A failed load falls back to the person icon.
					Glide.with(this)
							.load(sr.imgAPI() + "image_user/" + getCarInfo.get("sDealerPicturePath"))
							.error(R.drawable.ic_person)
							.skipMemoryCache(false)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(a2_dealerPic);
				}else {
					a2_dealerPic.setImageResource(R.drawable.ic_person);
				}

				if (!Objects.equals(getCarInfo.get("sDealerStoreName"), "")) {
					a2_dealerStore.setText("[ " + getCarInfo.get("sDealerStoreName") + " ]");
				}else {
					a2_dealerStore.setText(" [ - ]");
				}

				if (!Objects.equals(getCarInfo.get("sDealerName"), "")) {
					a2_dealerName.setText(getCarInfo.get("sDealerName"));
				}else {
					a2_dealerName.setText("-");
				}

				if (!Objects.equals(getCarInfo.get("sDealerTelNum"), "")) {
					a2_dealerTel.setText(PhoneNumberUtils
							.formatNumber(getCarInfo.get("sDealerTelNum"), Locale.getDefault().getCountry()));
				}else {
					a2_dealerTel.setText("(연락처 없음)");
				}
			} else a2_dealerBox.setVisibility(View.GONE);
		}

		// 판매자 박스 닫기 클릭 시
		else if (id == R.id.a2_dealerBoxClose) {
			a2_dealerBox.setVisibility(View.GONE);
		}

		// 하부촬영 사진 클릭 시
		else if (id == R.id.a2p9_pic4cnt) {
			// 하부촬영 사진 선택 시
			if (p9_photoUnderBox.getVisibility() == View.VISIBLE) {
				// 하부촬영 사진이 비어있을 때 -> 클릭하여 닫기
				if (p9_photoUnderA.getDrawable() == null && p9_photoUnderB.getDrawable() == null) {
					a2p9_pic4cnt.setImageResource(R.drawable.ico_pic4_off);
					p9_photoUnderBox.setVisibility(View.GONE);
				}
				// 하부촬영 사진이 비어있지 않을 때 -> 삭제 후 닫기
				else {
					new AlertDialog.Builder(this)
							.setTitle("[ 하부1-2 사진 삭제 ]")
							.setMessage("해당 사진을 삭제하시겠습니까?")
							.setPositiveButton("확인", (dialogInterface, i) -> {
								// Each under slot resets its image, text field (17/18), tag and
								// file name together, so no part of a deleted photo is left
								// behind.
								p9_photoUnderA.setImageResource(0);
								checkingEdit[17].setText("");
								p9_photoUnderA.setTag("");
								photoName_unA = null;
								p9_photoUnderB.setImageResource(0);
								checkingEdit[18].setText("");
								p9_photoUnderB.setTag("");
								photoName_unB = null;
								a2p9_pic4cnt.setImageResource(R.drawable.ico_pic4_off);
								p9_photoUnderBox.setVisibility(View.GONE);
							})
							.setNegativeButton("취소", null)
							.show();
				}
			// 하부촬영 사진이 선택되지 않았을 때 -> 클릭하여 열기
			}else {
				a2p9_pic4cnt.setImageResource(R.drawable.ico_pic4_on);
				p9_photoUnderBox.setVisibility(View.VISIBLE);
			}
		}

		// 검사 유효기간 시작일 선택
			else if (id == R.id.a2_carTestStart_btn) getSelectDate("검사 유효기간 시작일", view, checkingEdit[3]);

		// 검사 유효기간 종료일 선택
			else if (id == R.id.a2_carTestEnd_btn) getSelectDate("검사 유효기간 종료일", view, checkingEdit[4]);

		// 최초등록일 선택
			else if (id == R.id.a2_carRegFirst_btn) getSelectDate("최초등록일", view, checkingEdit[5]);

		// 버튼 : 임시 저장
			else if (id == R.id.a2_inputSave) {

				// 와이파이 신호 세기 약할 시
				if (networkStatus().equals("Wi-Fi") && isWifiRssi() <= -70) {
					new AlertDialog.Builder(this).setTitle("[ Wi-Fi 신호세기 약함(" + isWifiRssi() + ") ]")
							.setMessage("WIFI 신호세기가 약합니다.\n그래도 계속 진행하시겠습니까?")
							.setCancelable(true)
							.setPositiveButton("확인", (dialogInterface, i) -> {
								sNowStatusValue = "1";
								readySNData(false);
							})
							.setNegativeButton("취소", null).show();
				} else {
					new AlertDialog.Builder(this).setTitle("[ 임시저장 ]")
							.setMessage("입력한 데이터를 임시 저장합니다.")
							.setCancelable(true)
							.setPositiveButton("확인", (dialogInterface, i) -> {
								sNowStatusValue = "1";
								readySNData(false);
							})
							.setNegativeButton("취소", null).show();
				}
			}

		// 버튼 : 점검 완료
			else if (id == R.id.a2_inputComplete) {

				// 자동차관리법 미 동의시
				CheckBox p10_msgAtCheck = findViewById(R.id.p10_msgAtCheck);
				// Completion checks run in a fixed order and stop at the first failure: the
				// agreement box, then basic info fields 0 to 6, then mileage field 9, then
				// total-loss radios 152/153, then the front and back photos. The under photos are
				// optional here.
				if (!p10_msgAtCheck.isChecked()){
					new AlertDialog.Builder(this)
							.setTitle("「 자동차관리법 」")
							.setMessage("제58조 및 같은 법 시행규칙 제120조에 따라\n중고자동차 성능\u2219상태를 점검, 자동차 가격조사\u2219산정)하였음을 확인합니다.")
							.setPositiveButton("확인", (dialogInterface, i) -> p10_msgAtCheck.setChecked(true)).show();
				}

				// 어느 하나라도 값이 없을 시
				else if (checkingEdit[0].getText().toString().isEmpty()
						|| checkingEdit[1].getText().toString().isEmpty()
						|| checkingEdit[2].getText().toString().isEmpty()
						|| checkingEdit[3].getText().toString().isEmpty()
						|| checkingEdit[4].getText().toString().isEmpty()
						|| checkingEdit[5].getText().toString().isEmpty()
						|| checkingEdit[6].getText().toString().isEmpty()) {

					// Each failed check jumps to the page holding the missing input, so later
					// pages do not need to check again.
					naviPage = 1;
					scrollMove(naviPage);
					customToast("자동차 기본정보 중 누락된 데이터가 있습니다.");

				}
				// 자차주행 거리 미 입력
				else if (checkingEdit[9].getText().toString().isEmpty()){
					naviPage = 2;
					scrollMove(naviPage);
					checkingEdit[9].requestFocus();
					customToast("주행거리를 입력해주세요.");

				}

				// 자차 전손 이력 미선택
				else if (!checkingRB[152].isChecked() && !checkingRB[153].isChecked()){
					naviPage = 4;
					scrollMove(naviPage);
					customToast("전손이력을 선택해주세요.");
				}

		// 점검장면 사진 미첨부
				else if (p9_photoFront.getDrawable() == null || p9_photoBack.getDrawable() == null){
					naviPage = 9;
					scrollMove(naviPage);
					customToast("점검장면 촬영사진이 누락되었습니다.");
				}

				// 모두 이행(완료) 시
				else {

					// 와이파이 신호 세기 약할 시
					if (networkStatus().equals("Wi-Fi") && isWifiRssi() <= -70) {
						new AlertDialog.Builder(this).setTitle("[ Wi-Fi 신호세기 약함(" + isWifiRssi() + ") ]")
								.setMessage("WIFI 신호세기가 약합니다.\n그래도 계속 진행하시겠습니까?")
								.setCancelable(true)
								.setPositiveButton("확인", (dialogInterface, i) -> readySNData(true))
								.setNegativeButton("취소", null).show();
					} else readySNData(true);
				}

			}

		// 음성입력 버튼 클릭 (점검평)
			else if (id == R.id.a2p8_coVoice) {
				PopSpeech popSpeech = new PopSpeech(this, "음성을 입력 중입니다.");
				popSpeech.show();
				popSpeech.setOnDismissListener(dialog -> {
					// Speech is appended after a space, and only when the recognizer returned
					// text. An empty result leaves the comment as it was.
					if (!popSpeech.getSpeechData().isEmpty()){
						String cmt = checkingEdit[13].getText().toString() + " ";
						checkingEdit[13].setText(cmt + popSpeech.getSpeechData());
					}
				});
				
			}

			// 마침 or 이전 버튼
			else if (id == R.id.a2_finish || id == R.id.a2_inputCancel ) {
				new AlertDialog.Builder(this).setTitle("[ 뒤로가기 ]")
						.setMessage("이전 화면으로 되돌아갑니다.\n입력한 데이터는 저장되지 않습니다.")
						.setPositiveButton("나가기", (dia, i) -> {
							// RESULT_CANCELED tells the caller that nothing was saved.
							setResult(RESULT_CANCELED);
							finish();
						}).show();
			}

		// 버튼 상/하
			else if (id == R.id.a2_listUp) {
				if (a2_Web.getVisibility() == View.VISIBLE) {
					a2_Web.scrollTo(0, 0);
				}else if (naviPage >= 1) {
					naviPage = naviPage - 1;
					scrollMove(naviPage);
				}
			}else if (id == R.id.a2_listDown) {
				if (a2_Web.getVisibility() == View.VISIBLE) {
					// A large offset is used to reach the bottom of the loaded page.
					a2_Web.scrollTo(0, 10000);
				}else if (naviPage <= 10) {
					naviPage = naviPage + 1;
					scrollMove(naviPage);
				}
			}

		// 원부 정보 열람 클릭
			else if (id == R.id.a2_carWonbuTop3) {
				if (a2_Web.getVisibility() == View.VISIBLE) {

					a2_Web.setVisibility(View.GONE);
					a2_webLine.setVisibility(View.GONE);

					a2_carWonbuTop3.setBackgroundResource(R.drawable.push_orange);
					a2_carHistoryTop3.setBackgroundResource(R.drawable.push_orange);

					// The touch lock was added when the page opened and is removed here. Both
					// buttons go back to orange because only one page is shown at a time.
					a2_scroll.setOnTouchListener(null);

				}else {

					// 이전 차량과 현재 차량이 다를 시
					if (!exCarProductNum.equals(checkingEdit[1].getText().toString())){
						isWBOnce = false;
					}

					PopTop3 popTop3 = new PopTop3(this, checkingEdit[1].getText().toString(),
							exStoreCode, exCheckerCode, "snWONBU", map -> {

						// 웹 화면 표시 중 스크롤 잠금
						a2_scroll.setOnTouchListener((plainView, event) -> true);

						// 원부 정보 버튼 클릭시 (색상 변경)
						view.setBackgroundResource(R.drawable.push_green);

						// 원부 Detail Code
						String wonbu_detail = AES256.AES_E(map.get("detailCode"));

						// 원부 화면 불러오기
						String wb_url = sr.mainAPI() + "sub_ku_m/ku_m_car_wonbu_detail_view_enc.aspx"
								+ "?sCarWonbuDetailCode=" + wonbu_detail;
						a2_webLine.setVisibility(View.VISIBLE);
						a2_Web.setVisibility(View.VISIBLE);
						a2_Web.setWebViewClient(new WebViewClient() {

							@Override
							public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
								view.loadUrl(request.getUrl().toString());
								return true;
							}

							@Override
							public void onPageStarted(WebView view, String url, Bitmap favicon) {
								super.onPageStarted(view, url, favicon);
								// The loading popup is cancelable so a page that never finishes
								// can still be dismissed by the user. onPageFinished dismisses it
								// normally.
								popLoading.setCancelable(true);
								popLoading.show();
							}

							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
								popLoading.dismiss();
							}
						});
						a2_Web.loadUrl(wb_url);

						// 첫 검색시
						if (!isWBOnce) {
							isWBOnce = true;
							exCarProductNum = checkingEdit[1].getText().toString();
							customToast("데이터가 자동 입력 되었습니다.");
							setWBData(map);

						}
					});
					popTop3.show();
				}
			}

		// 성능 점검기록부 열람 클릭
			else if (id == R.id.a2_carHistoryTop3) {
				if (a2_Web.getVisibility() == View.VISIBLE) {

					a2_Web.setVisibility(View.GONE);
					a2_webLine.setVisibility(View.GONE);

					a2_carWonbuTop3.setBackgroundResource(R.drawable.push_orange);
					a2_carHistoryTop3.setBackgroundResource(R.drawable.push_orange);

					a2_scroll.setOnTouchListener(null);

				} else {

					// 이전 차량과 현재 차량이 다를 시
					if (!exCarProductNum.equals(checkingEdit[1].getText().toString())){
						isCHOnce = false;
					}

					PopTop3 popTop3 = new PopTop3(this, checkingEdit[1].getText().toString(),
							exStoreCode, exCheckerCode, "snCARHIS", map -> {

						// 웹 화면 표시 중 스크롤 잠금
						a2_scroll.setOnTouchListener((plainView, event) -> true);

						// 이력 정보 버튼 클릭시 (색상 변경)
						view.setBackgroundResource(R.drawable.push_green);

						// 목록 Detail Code
						String wonbu_detail = AES256.AES_E(map.get("detailCode"));

						// 이력 화면 불러오기
						String wb_url = sr.mainAPI() + "sub_car_history_m/car_history_m_view_enc.aspx"
								+ "?sCarHistoryCode=" + wonbu_detail;
						a2_webLine.setVisibility(View.VISIBLE);
						a2_Web.setVisibility(View.VISIBLE);
						a2_Web.setWebViewClient(new WebViewClient() {

							@Override
							public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
								view.loadUrl(request.getUrl().toString());
								return true;
							}

							@Override
							public void onPageStarted(WebView view, String url, Bitmap favicon) {
								super.onPageStarted(view, url, favicon);
								popLoading.setCancelable(true);
								popLoading.show();
							}

							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
								popLoading.dismiss();
							}
						});
						a2_Web.loadUrl(wb_url);

						// 첫 검색시
						if (!isCHOnce) {
							isCHOnce = true;
							exCarProductNum = checkingEdit[1].getText().toString();
							customToast("데이터가 자동 입력 되었습니다.");
							setCHData(map);
						}
					});
					popTop3.show();
				}
			}

		// 보험이력 확인
			else if (id == R.id.a2_insurance2_name) {
				getInsuranceShow();
			}

		// P3 클릭
			else if (id == R.id.p3_layout) {
				p3_showCancel.setText(null);
				p3_showNum.setText(null);
				p3_showText.setText(null);
				p3_showText.setTag("");
				p3_pickX.setChecked(false);
				p3_pickW.setChecked(false);
				p3_pickA.setChecked(false);
				p3_pickU.setChecked(false);
				p3_pickC.setChecked(false);
				p3_pickT.setChecked(false);
				p3_pickX.setEnabled(false);
				p3_pickW.setEnabled(false);
				p3_pickA.setEnabled(false);
				p3_pickU.setEnabled(false);
				p3_pickC.setEnabled(false);
				p3_pickT.setEnabled(false);

				// 前 Item 효과 삭제
				for (ItemCarCheck item : p3_carCheck_arr) {
					// This undoes the highlight on every P3 item. The pick boxes above are
					// unchecked and disabled until a new item is chosen.
					item.getNumV().setTypeface(null, Typeface.NORMAL);
					item.getNumV().setTextColor(getResources().getColor(R.color.black, null));
					item.getNumV().setBackground(null);
				}
			}

		// p5
			else if (id == R.id.a2p5_title) {
				if (a2_hidden_p5.getVisibility() == View.VISIBLE) {
					a2_hidden_p5.setVisibility(View.GONE);
					Drawable img = getResources().getDrawable(R.drawable.ic_arrow_down, null);
					img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
					((TextView) view).setCompoundDrawables(null, null, img, null);
					((TextView) view).setTextColor(getResources().getColor(android.R.color.darker_gray, null));

					// List 제거
					rank1ADT = null;
					rank2ADT = null;
					rankAADT = null;
					rankBADT = null;
					rankCADT = null;
				} else {
					createRankList();
					Drawable img = getResources().getDrawable(R.drawable.ic_hidden_line, null);
					img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
					((TextView) view).setCompoundDrawables(null, null, img, null);
					((TextView) view).setTextColor(getResources().getColor(R.color.black, null));

					a2_hidden_p5.setVisibility(View.VISIBLE);
				}
			}

		// p7
			else if (id == R.id.a2p7_title) {
				if (a2_hidden_p7.getVisibility() == View.VISIBLE) {
					a2_hidden_p7.setVisibility(View.GONE);
					Drawable img = getResources().getDrawable(R.drawable.ic_arrow_down, null);
					img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
					((TextView) view).setCompoundDrawables(null, null, img, null);
					((TextView) view).setTextColor(getResources().getColor(android.R.color.darker_gray, null));
				} else {
					popLoading.show();
					Drawable img = getResources().getDrawable(R.drawable.ic_hidden_line, null);
					img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
					((TextView) view).setCompoundDrawables(null, null, img, null);
					((TextView) view).setTextColor(getResources().getColor(R.color.black, null));

					a2_hidden_p7.setVisibility(View.VISIBLE);

					// The loading popup stays up for 600 ms while p7 expands. It is dismissed only
					// if it is still showing.
					new Handler().postDelayed(() -> {
						if (popLoading.isShowing()) popLoading.dismiss();
					}, 600);

				}
			}

		// 사진 : 전면
			else if (id == R.id.p9_photoFront) {
				onCreateDir();
				// flagPhoto records which slot the camera result belongs to. It must be set before
				// the launch, because the result arrives later through launcherCamera.
				flagPhoto = "FRONT";
				checkingEdit[15].requestFocus();
				photoName_front = getFileName();
				photoFile_front = new File(savePhotoDir, photoName_front);
				// The authority passed is the package name, so it must match the FileProvider
				// authority declared for the app. Otherwise getUriForFile throws.
				photoUri_front = FileProvider.getUriForFile(this, getPackageName(), photoFile_front);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT, the camera writes the full image to this file instead of
				// returning a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri_front);
				launcherCamera.launch(intent);
			}

		// 사진 : 후면
			else if (id == R.id.p9_photoBack) {
				onCreateDir();
				flagPhoto = "BACK";
				checkingEdit[16].requestFocus();
				photoName_back = getFileName();
				photoFile_back = new File(savePhotoDir, photoName_back);
				photoUri_back = FileProvider.getUriForFile(this, getPackageName(), photoFile_back);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri_back);
				launcherCamera.launch(intent);
			}

		// 사진 : 하부A
			else if (id == R.id.p9_photoUnderA) {
				onCreateDir();
				flagPhoto = "UNDER_A";
				checkingEdit[17].requestFocus();
				photoName_unA = getFileName();
				photoFile_unA = new File(savePhotoDir, photoName_unA);
				photoUri_unA = FileProvider.getUriForFile(this, getPackageName(), photoFile_unA);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri_unA);
				launcherCamera.launch(intent);
			}

		// 사진 : 하부B
			else if (id == R.id.p9_photoUnderB) {
				onCreateDir();
				flagPhoto = "UNDER_B";
				checkingEdit[18].requestFocus();
				photoName_unB = getFileName();
				photoFile_unB = new File(savePhotoDir, photoName_unB);
				photoUri_unB = FileProvider.getUriForFile(this, getPackageName(), photoFile_unB);


				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Only the under-B capture asks the camera for landscape orientation.
				intent.putExtra("android.intent.extra.screenOrientation",
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri_unB);

				launcherCamera.launch(intent);
			}

		// 전면, 후면, 하부 사진 클리어
			else if (id == R.id.p9_photoFront_clear) {
				if (p9_photoFront.getDrawable() != null){
					new AlertDialog.Builder(this).setTitle("[ 전면 사진 삭제 ]")
							.setMessage("해당 사진을 삭제하시겠습니까?")
							.setPositiveButton("확인", (dia, i) -> {
								// Clearing the image leaves getDrawable() null, which is what the
								// completion check and the under-box toggle test. The tag and the
								// stored name are reset with it.
								p9_photoFront.setImageResource(0);
								checkingEdit[15].setText("");
								p9_photoFront.setTag("");
								photoName_front = null;
							}).show();

				}else customToast("첨부된 사진이 없습니다.");
			}else if (id == R.id.p9_photoBack_clear) {
				if (p9_photoBack.getDrawable() != null){
					new AlertDialog.Builder(this).setTitle("[ 후면 사진 삭제 ]")
							.setMessage("해당 사진을 삭제하시겠습니까?")
							.setPositiveButton("확인", (dia, i) -> {
								p9_photoBack.setImageResource(0);
								checkingEdit[16].setText("");
								p9_photoBack.setTag("");
								photoName_back = null;
							}).show();
				}else customToast("첨부된 사진이 없습니다.");
			}else if (id == R.id.p9_photoUnderA_clear) {
				if (p9_photoUnderA.getDrawable() != null){
					new AlertDialog.Builder(this).setTitle("[ 하부1 사진 삭제 ]")
							.setMessage("해당 사진을 삭제하시겠습니까?")
							.setPositiveButton("확인", (dia, i) -> {
								p9_photoUnderA.setImageResource(0);
								checkingEdit[17].setText("");
								p9_photoUnderA.setTag("");
								photoName_unA = null;
							}).show();
				}else customToast("첨부된 사진이 없습니다.");
			}else if (id == R.id.p9_photoUnderB_clear) {
				if (p9_photoUnderB.getDrawable() != null){
					new AlertDialog.Builder(this).setTitle("[ 하부2 사진 삭제 ]")
							.setMessage("해당 사진을 삭제하시겠습니까?")
							.setPositiveButton("확인", (dia, i) -> {
								p9_photoUnderB.setImageResource(0);
								checkingEdit[18].setText("");
								p9_photoUnderB.setTag("");
								photoName_unB = null;
							}).show();
				}else customToast("첨부된 사진이 없습니다.");
			}

		// 점검평 : 닫기 or 버튼
		else if (id == R.id.a2p8_quit || id == R.id.a2p8_comments) {
			if (a2p8_commentBox.getVisibility() == View.VISIBLE){
				a2p8_commentBox.setVisibility(View.GONE);
			}else {
				// The comment list is rebuilt before notifying the adapter, so the box always
				// shows current entries when it opens.
				setCommentList();
				commADT.notifyDataSetChanged();
				a2p8_commentBox.setVisibility(View.VISIBLE);
			}
		}

		// 차량명 전환
			else if (id == R.id.a2_carNameCH) {

				// This toggles between the two sub names. Any text other than subCarName2,
				// including a manual edit, is replaced with subCarName2.
				if (checkingEdit[0].getText().toString().equals(subCarName2)){
					checkingEdit[0].setText(subCarName1);
				}else checkingEdit[0].setText(subCarName2);
			}
	}

}
