/*
 * Turns chat-style text into styled text with inline images, and prepares plain strings for
 * display and editing. getreplaceface scans a string for bracket codes such as "[\f015]" and for
 * slash words such as "/开心". It loads the matching PNG assets, scales them by
 * IndexActivity.myScreenHeight and attaches each one as an ImageSpan over the characters it
 * replaces. getContentWrap uses GetStringLength, where a CJK ideograph counts two and a "[\f" code
 * counts two, to break text after about 25 units. deleteFaceString removes a trailing
 * seven-character code as a unit, so a backspace takes out a whole code rather than one character.
 */
package com.lannelor.c5rfid.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.lannelor.c5rfid.view.IndexActivity;

import java.io.IOException;
import java.io.InputStream;

public class ReplaceAllFace {

//  [\f015]
//	[\f089]
//	[\a001]
//	[\a050]
/**
 *
 * @Description 替换字符串表情
 */
		public static SpannableString getreplaceface(Context mContext,String str){
		AssetManager am = mContext.getAssets();
	    // The spans are set on this copy; the input string itself is only read.
	    SpannableString spannableString = new SpannableString(str);
	    // i is what the loop tests, start is where the next search begins and end is one past the
	    // last matched code, so a closing bracket is always searched for after the previous one.
	    int i = 0;
	    int start = 0;
	    int end = 0;
	    while (i < str.length()) {
	      // This branch runs while an opening bracket exists at or after start and a closing
	      // bracket exists after both that bracket and the previous match; slash words are only
	      // looked at once no such pair is left.
	      if ((str.indexOf("[", start) != -1) &&
	        (str.indexOf("]", Math.max(end, str.indexOf("[", start))) != -1)){
	        int faceStart = str.indexOf("[", start);
	        // start now sits on the closing bracket and end just past it, so faceString includes
	        // both brackets.
	        start = str.indexOf("]", Math.max(end, faceStart));
	        end = start + 1;
	        String faceString = str.substring(faceStart, end);
	        // For "[\f015]" the three characters after the prefix give name "015", loaded from
	        // face/015.png; bracketed text under six characters is left as plain text.
	        if (faceString.indexOf("[\\f") > -1 && faceString.length() >= 6){ // 普通表情
	          String name = faceString.substring(3, 6);
	          try{
	            // A missing asset throws IOException, which is caught below, so that code stays as
	            // text and the scan goes on.
	            InputStream is = am.open(
	              "face/" + name + ".png");
	            Bitmap bitmap = BitmapFactory.decodeStream(is);
	            is.close();
	            Bitmap tempBitmap = null;
                  // Icon size depends on IndexActivity.myScreenHeight: above 1800 gives 110, above
                  // 1500 gives 90, above 1200 gives 70, above 1000 gives 50, and anything else
                  // gives 35, so a height of 1280 yields a 70x70 image.
                  if(IndexActivity.myScreenHeight > 1800){
                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 110, 110, true);
                  }else if(IndexActivity.myScreenHeight > 1500){
                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 90, 90, true);
                  }else if(IndexActivity.myScreenHeight > 1200){
                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 70, 70, true);
                  }else if(IndexActivity.myScreenHeight > 1000){
                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
                  }else{
                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 35, 35, true);
                  }
	            ImageSpan span = new ImageSpan(mContext, tempBitmap);
	            // SPAN_EXCLUSIVE_EXCLUSIVE makes the image cover exactly faceStart up to end, the
	            // whole bracketed code, without growing when text is typed at its edges.
	            spannableString.setSpan(span, faceStart, end,
	              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	          } catch (IOException e){
	            e.printStackTrace();
	          }
	        } else if (faceString.indexOf("[\\a") > -1 && faceString.length() >= 6){
	        	String name = faceString.substring(3, 6);
		          try{
		            InputStream is = am.open(
		              "aemoji/" + name + ".png");
		            Bitmap bitmap = BitmapFactory.decodeStream(is);
		            is.close();
		            Bitmap tempBitmap = null;
	                  if(IndexActivity.myScreenHeight > 1800){
	                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 110, 110, true);
	                  }else if(IndexActivity.myScreenHeight > 1500){
	                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 90, 90, true);
	                  }else if(IndexActivity.myScreenHeight > 1200){
	                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 70, 70, true);
	                  }else if(IndexActivity.myScreenHeight > 1000){
	                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
	                  }else{
	                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 35, 35, true);
	                  }
		            ImageSpan span = new ImageSpan(mContext, tempBitmap);
		            spannableString.setSpan(span, faceStart, end,
		              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		          } catch (IOException e){
		            e.printStackTrace();
		          }
	        }
	      } else{
	        // With no slash left, start and end step by one and i follows end, so the loop runs
	        // out within the remaining characters.
	        if (str.indexOf("/", start) == -1){
	          start++;
	          end++;
	          i = end;
	          continue;
	        }
	        // faceStart is the slash and nameStart is the first character after it; start is set
	        // provisionally to the second character, which is the last character of a
	        // two-character word.
	        int faceStart = str.indexOf("/", start);
	        int nameStart = faceStart + 1;
	        start = nameStart + 1;
	        String faceString = "";
	        // These length guards leave faceString or faceWord empty when the slash is too near
	        // the end, so no branch below matches.
	        if (str.length() >= start){
	          faceString = str.substring(nameStart, start);
	        }
	        String faceWord = "";
	        if (str.length() >= nameStart + 2){
	          faceWord = str.substring(nameStart, nameStart + 2);
	        }

	          // start 为表情文字最后一个字符的位置
	          String name = "";
	          // Each branch names an aemoji asset and leaves start on the last character of the
	          // word. Two-character words keep nameStart + 1, one-character words reset it to
	          // nameStart, and three-character words move it to nameStart + 2. For example, "/开心"
	          // at index 0 gives faceString "开", faceWord "开心", name n01 and start 2.
	          if ((faceString.equals("开")) &&
	            (faceWord.equals("开心")))
	            name = "n01";
	          else if ((faceString.equals("调"))
	            && (faceWord.equals("调皮")))
	            name = "n02";
	          else if ((faceString.equals("金"))
	            && (faceWord.equals("金钱")))
	            name = "n03";
	          else if (faceString.equals("棒")) {
	            // Single-character words match on the first character alone, so the word ends at
	            // nameStart.
	            name = "n04";
	            start = nameStart;
	          }
	          else if ((faceString.equals("害"))
	            && (faceWord.equals("害羞")))
	            name = "n05";
	          else if ((faceString.equals("奋"))
	            && (faceWord.equals("奋斗")))
	            name = "n06";
	          else if ((faceString.equals("O"))
	            && (faceWord.equals("OK")))
	            name = "n07";
	          else if ((faceString.equals("喜"))
	            && (faceWord.equals("喜欢")))
	            name = "n08";
	          else if ((faceString.equals("眯"))
	            && (faceWord.equals("眯眯")))
	          {
	            // A three-character word needs a third check; "眯眯" without a following "眼" gets no
	            // name and is left as text.
	            if (str.length() >= nameStart + 3) {
	              faceWord = str.substring(nameStart, nameStart + 3);
	            }

	            if (faceWord.equals("眯眯眼")) {
	              name = "n09";
	              start = nameStart + 2;
	            } else {
	              start = nameStart;
	            }

	          }
	          else if (faceString.equals("汗")) {
	            name = "n10";
	            start = nameStart;
	          }
	          else if ((faceString.equals("再"))
	            && (faceWord.equals("再见")))
	            name = "n11";
	          else if ((faceString.equals("疑"))
	            && (faceWord.equals("疑问")))
	            name = "n12";
	          else if ((faceString.equals("大"))
	            && (faceWord.equals("大哭")))
	            name = "n13";
	          else if ((faceString.equals("怒"))
	            && (faceWord.equals("怒火")))
	            name = "n14";
	          else if (faceString.equals("晕")) {
	            name = "n15";
	            start = nameStart;
	          }
	          else if ((faceString.equals("胜"))
	            && (faceWord.equals("胜利")))
	            name = "n16";
	          else if (faceString.equals("囧")) {
	            name = "n17";
	            start = nameStart;
	          }
	          else if ((faceString.equals("心"))
	            && (faceWord.equals("心动")))
	            name = "n18";
	          else if ((faceString.equals("惊"))
	            && (faceWord.equals("惊讶")))
	            name = "n19";
	          else if (faceString.equals("色")) {
	            name = "n20";
	            start = nameStart;
	          }
	          else if ((faceString.equals("眨"))
	            && (faceWord.equals("眨眼")))
	            name = "n21";
	          else if ((faceString.equals("G"))
	            && (faceWord.equals("GO")))
	            name = "n22";
	          else if (faceString.equals("喊")) {
	            name = "n23";
	            start = nameStart;
	          }
	          else if ((faceString.equals("听"))
	            && (faceWord.equals("听音")))
	          {
	            // As in the 眯 case, only the full three-character word matches; otherwise start
	            // falls back to nameStart.
	            if (str.length() >= nameStart + 3) {
	              faceWord = str.substring(nameStart, nameStart + 3);
	            }

	            if (faceWord.equals("听音乐")) {
	              name = "n24";
	              start = nameStart + 2;
	            } else {
	              start = nameStart;
	            }
	          }
	          else if (faceString.equals("酷")) {
	            name = "n25";
	            start = nameStart;
	          }
	          else if ((faceString.equals("奸"))
	            && (faceWord.equals("奸笑")))
	            name = "n26";
	          else if (faceString.equals("困")) {
	            name = "n27";
	            start = nameStart;
	          }
	          else if ((faceString.equals("亲"))
	            && (faceWord.equals("亲亲")))
	            name = "n28";
	          else if ((faceString.equals("流"))
	            && (faceWord.equals("流泪")))
	            name = "n29";
	          else if ((faceString.equals("委"))
	            && (faceWord.equals("委屈")))
	            name = "n30";
	          else if ((faceString.equals("生"))
	            && (faceWord.equals("生病")))
	            name = "n31";
	          else if (faceString.equals("嘘")) {
	            name = "n32";
	            start = nameStart;
	          }
	          else if ((faceString.equals("闭"))
	            && (faceWord.equals("闭嘴")))
	            name = "n33";
	          else if ((faceString.equals("烦"))
	            && (faceWord.equals("烦躁")))
	            name = "n34";
	          else if ((faceString.equals("愤"))
	            && (faceWord.equals("愤怒")))
	            name = "n35";
	          else if ((faceString.equals("思"))
	            && (faceWord.equals("思索")))
	            name = "n36";
	          else if ((faceString.equals("睡"))
	            && (faceWord.equals("睡觉")))
	            name = "n37";
	          else if ((faceString.equals("无"))
	            && (faceWord.equals("无聊")))
	            name = "n38";
	          else if ((faceString.equals("感"))
	            && (faceWord.equals("感动")))
	            name = "n39";
	          else if ((faceString.equals("受"))
	            && (faceWord.equals("受伤")))
	            name = "n40";
	          else if ((faceString.equals("难"))
	            && (faceWord.equals("难受")))
	            name = "n41";
	          else if (faceString.equals("吐")) {
	            name = "n42";
	            start = nameStart;
	          }
	          else if ((faceString.equals("激"))
	            && (faceWord.equals("激动")))
	            name = "n43";
	          else if ((faceString.equals("石"))
	            && (faceWord.equals("石化")))
	            name = "n44";
	          else if ((faceString.equals("鄙"))
	            && (faceWord.equals("鄙视")))
	            name = "n45";
	          else if (faceString.equals("谗")) {
	            name = "n46";
	            start = nameStart;
	          }
	          else if ((faceString.equals("尴"))
	            && (faceWord.equals("尴尬")))
	            name = "n47";
	          else if (faceString.equals("猪")) {
	            name = "n48";
	            start = nameStart;
	          }
	          else if (faceString.equals("骂")) {
	            name = "n49";
	            start = nameStart;
	          }
	          else if ((faceString.equals("害"))
	            && (faceWord.equals("害怕")))
	            name = "n50";
	          else
	            start = nameStart;
	          // An empty name means no word matched, so nothing is loaded. The span covers the
	          // slash through the word's last character, faceStart up to start + 1, which is [0,
	          // 3) for "/开心".
	          try
	          {
	            if ((name != null) && (!name.equals(""))) {
	              InputStream is = null;
	              is = am.open("aemoji/" + name + ".png");
	              Bitmap bitmap = BitmapFactory.decodeStream(is);
	              is.close();
	              Bitmap tempBitmap = null;
	                  if(IndexActivity.myScreenHeight > 1800){
	                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 110, 110, true);
	                  }else if(IndexActivity.myScreenHeight > 1500){
	                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 90, 90, true);
	                  }else if(IndexActivity.myScreenHeight > 1200){
	                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 70, 70, true);
	                  }else if(IndexActivity.myScreenHeight > 1000){
	                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
	                  }else{
	                	  tempBitmap = Bitmap.createScaledBitmap(bitmap, 35, 35, true);
	                  }
	              ImageSpan span = new ImageSpan(mContext, tempBitmap);
	              spannableString.setSpan(span, faceStart, start + 1,
	                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            }
	          }
	          catch (IOException e)
	          {
	            e.printStackTrace();
	          }
	        // end moves just past the word and i takes start, so after "/开心" the loop goes on from
	        // index 2 and the next search starts after the word.
	        end = start + 1;
	      }
	      i = start;
	    }
	    return spannableString;
	}

/**
 *
 * @Description 获得25长度换行文本
 */
	public static String getContentWrap(String  content){
		// Text whose weighted length is 25 or less comes back unbroken, only prefixed with "\r"
		// like the wrapped result.
		if(ReplaceAllFace.GetStringLength(content) >25 ){
			String contentN="";
			int start = 0;
		    int end = 0;
		    int coutLength=0;//当前打印长度
		    // start and end advance together, and a bracketed code moves both past its closing
		    // bracket, so a code is appended whole and not split across lines.
		    for (int i = start; i < content.length(); i = end) {
		    	String faceString = content.substring(start, start + 1);
		    	 // A "[" counts as a code only when a "]" follows it; otherwise it is handled as
		    	 // an ordinary character.
		    	 if (faceString.equals("[")) {
		    		if ((content.indexOf("[", start) != -1) &&
				        (content.indexOf("]", end) != -1)){
				        int faceStart = content.indexOf("[", start);
				        start = content.indexOf("]", end) + 1;
				        String faceStringA = content.substring(faceStart, start);
				        
				        // A "[\f" code counts two units, the width of one ideograph, while other
				        // bracketed text counts by its characters. For example, twelve ideographs
				        // (24) plus "[\f015]" reach 26 and force a break after the code.
				        if (faceStringA.indexOf("[\\f") > -1){
				        	coutLength=coutLength+2;
				        }else{
				        	coutLength=coutLength+ReplaceAllFace.GetStringLength(faceStringA);
				        }
				        contentN=contentN+faceStringA;
					      
				        // The break is added only after the count passes 25, so a line can end
				        // above 25 units; the count then restarts at zero.
				        if(coutLength >25){
				        	coutLength=0;
				        	contentN=contentN+"\r\n";//换行
				        }
				        end=start;
		    		}else{
		    			start++;
				        end++;
			            coutLength=coutLength+ReplaceAllFace.GetStringLength(faceString);
			            contentN=contentN+faceString;
			            if(coutLength >25){
				        	coutLength=0;
				        	contentN=contentN+"\r\n";//换行
				        }
		    		}
			       
			        
				 }else{
					 start++;
				     end++;
			         coutLength=coutLength+ReplaceAllFace.GetStringLength(faceString);
			         contentN=contentN+faceString;
				      if(coutLength >25){
			        		coutLength=0;
			        		contentN=contentN+"\r\n";//换行
			        	}
				 }
		       
		    }
		    // Both paths prefix "\r", so callers get the same leading character either way.
		    return  "\r"+contentN;
		}else{
			return "\r"+content;
		}
	}
	
	/**
	 * Gives display width: each char from U+4E00 to U+9FA5 adds 2 and any other char adds 1, so
	 * "a中" gives 3.
	 */
	public static int GetStringLength(String strHtmlStr) {
	       // 汉字计为2，其他字符计为1
	       char[] chars = strHtmlStr.toCharArray();
	       int length=0;
	       for (int i = 0; i < chars.length; i++) {
	             String ch = String.valueOf(chars[i]);

	             if (ch.matches("[\\u4e00-\\u9fa5]")) {
	            	 length=length+2;
	             }else{
			             length=length+1;
	             }
	       }
	       return length;
	}
	
/** 
* @Description 删除字符串末尾的表情或最后一个字符
*/ 
public static String deleteFaceString(String str) {  	   
		   // Codes such as "[\f015]" are seven characters long. If the last seven contain a "[\f"
		   // or "[\a" prefix and the string ends in "]", all seven are dropped; otherwise only the
		   // last character is.
		   if (str.length() >= 7) {  
			   String startFace = str.substring(str.length() - 7,  
			     str.length()); 
			   String lastFace = str.substring(str.length() - 1,  
					     str.length());
			   if (startFace.indexOf("[\\f") > -1 && "]".equals(lastFace)) {  
	        	 str = str.substring(0, str.length() - 7); 
			   }else if (startFace.indexOf("[\\a") > -1 && "]".equals(lastFace)) {  
		         str = str.substring(0, str.length() - 7); 
			   }else  {  
		        	str = str.substring(0, str.length() - 1);
		       } 
		      } else if (str.length()>0) {  
		       str = str.substring(0, str.length() - 1); 
		      } 
		   return str;
	}

}
