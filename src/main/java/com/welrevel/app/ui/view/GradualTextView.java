/*
 * Paints a TextView's text through a vertical linear gradient and moves that gradient by redrawing
 * every 60 ms. The gradient is built once, on the first size change that reports a nonzero height,
 * and onDraw only animates after that because it checks for the matrix.
 */
package com.welrevel.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradualTextView extends TextView {
	
	private LinearGradient gradient;
	private Paint paint;
	private Matrix matrix;
	private int height = 0;
	private int offset = 0;
	private boolean running = true;

	public GradualTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(this.height == 0){
			this.height = getMeasuredHeight();
			if(height>0){
				paint = getPaint();
				gradient = new LinearGradient(0, height, 0, 0, 
						new int[]{0x7f333333,0xffffffff,0x7f333333},
						new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
				paint.setShader(gradient);
				matrix = new Matrix();
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(running && matrix!=null){
			// sweep the highlight vertically, restarting above the text once it has passed
			offset += height/10;
			if (offset > (height * 2))
				offset = -height;
			matrix.setTranslate(0, -offset);
			gradient.setLocalMatrix(matrix);
			postInvalidateDelayed(60);
		}
	}
}
