/*
 * Copies an image from the assets folder img/ into an img folder in the app's private files
 * directory. It decodes the image to a bitmap and writes it back out as PNG. A file already
 * present at the target is left alone, so repeat calls cost only an existence check.
 */
package com.drarebex.food.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
* 从assets文件夹中获取图片
*/
public class ImageFromAssetsFile {
    /*
 * 拷贝assets文件夹中的图片到本地存储
 */
    public static void getImageFromAssetsFile(Context context, String imgName){
        //图片保存路径
        String path = context.getFilesDir()+"/img";
        File file=new File(path);
        if(!file.exists())
        {
            file.mkdirs();
        }
        AssetManager assetManager = context.getAssets();
        InputStream in=null;
        Bitmap bitmap=null;
        try {
            //如果文件已存在，则直接返回
            File imgFile=new File(path+"/"+imgName);
            if(imgFile.exists()){
                return;
            }
            //打开asset中的图片
            in=assetManager.open("img/"+imgName);
            //将in转为bit,
            bitmap=BitmapFactory.decodeStream(in);
            //指定输出路径
            String imgPath=path+"/"+imgName;
            FileOutputStream fileOutputStream = new FileOutputStream(new File(imgPath));
            //以PNG格式通过输出流输出
            bitmap.compress(Bitmap.CompressFormat.PNG,100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            // Failures are only logged and the caller is not told. A partial copy is removed, so
            // a later call copies the asset again.
            e.printStackTrace();
            new File(path+"/"+imgName).delete();
        } finally {
            // Closes the asset stream whether or not copying succeeded. After the early return for
            // an existing file it is still null and is skipped.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
