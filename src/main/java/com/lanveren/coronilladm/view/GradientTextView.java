package com.lanveren.coronilladm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lanveren.coronilladm.locale.FontLoader;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/*
Clase para el texto que modifica los colores y el stroke de la misma.
Archivo: GradientTextView.java
*/
public class GradientTextView extends AppCompatTextView {

    private Paint fillPaint, strokePaint;   // Objetos Paint utilizados para preparar el color de su interior y contorno por separados
    private int lineCounter;                // Variable que mantiene el tracking de la línea en la que se está dibujando el texto cuando se usa el togle
    private boolean wrapText;               // Opción especificada para saber si el textView se ajustará al texto contenido o no
    private Paint altPaint;                 // Objeto Paint opcional usado para establecer un controno a algunas líneas de texto cuando se usa el togle

    private boolean alternateStroke;        // Asigna un affterContorno a al textView

    /**
     * @param context Contexto de la vista
     * @param fillColor Color del interior del texto
     * @param strokeColor Color del contorno del texto
     * @param textSize Tamaño del texto
     * @param strokeWidth Grosor del contorno del texto
     * @param wrapText Si el texto se ajusta al ancho de la vista
     * @param fillShader Shader aplicado al interior del texto
     * @param shadowOffset Desplazamiento x, y y color de la sombra del contorno
     */
    public GradientTextView(Context context, int fillColor, int strokeColor, int textSize, int strokeWidth, boolean wrapText, Shader fillShader, int[] shadowOffset){
        // super must run first, because initPaints uses getContext to load the font.
        super(context);
        this.initPaints(fillColor, strokeColor, textSize, strokeWidth, wrapText, fillShader, shadowOffset);
    }

    /**
     * shadowOffset must hold at least three values: x, y and color. Fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    private void initPaints(int fillColor, int strokeColor, int textSize, int strokeWidth, boolean wrapText, Shader fillShader, int[] shadowOffset){

        // Asignación de los atributos color y tamaño del texto al paint interior (fillPaint)
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setTextSize(textSize);
        this.fillPaint.setColor(fillColor);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // Both paints need the same typeface and size so the outline lines up with the fill.
        this.fillPaint.setTypeface(FontLoader.loadTypeface(getContext()));
        // CENTER alignment makes x the middle of each line, which is why onDraw passes
        // getWidth()/2.
        this.fillPaint.setTextAlign(Paint.Align.CENTER);

        // Asignación de los atributos color, stroke y tamaño del texto al paint del contorno (strokePaint)
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setTextSize(textSize);
        this.strokePaint.setColor(strokeColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.strokePaint.setTypeface(FontLoader.loadTypeface(getContext()));
        this.strokePaint.setTextAlign(Paint.Align.CENTER);

        // Asignación del shader para el texto del paint interior
        this.fillPaint.setShader(fillShader);

        // Sombra para el texto del paint del contorno
        this.strokePaint.setShadowLayer(3.0f, shadowOffset[0], shadowOffset[1], shadowOffset[2]);

        // Opción que especifica si se adaptará el alto de la caja de texto del texto representado en el textview
        this.wrapText = wrapText;
    }

    /**
     * Dibuja cada línea del texto con el paint indicado
     * @param words Texto a dibujar
     * @param x Posición horizontal
     * @param y Posición vertical de la primera línea
     * @param paint Paint usado para dibujar
     * @param canvas Canvas donde se dibuja
     * @param typeDraw true si se dibuja el contorno
     */
    private void drawLines(String words, float x, float y, Paint paint, Canvas canvas, boolean typeDraw){

        // Reset on each pass so the stroke and fill passes number lines the same way.
        lineCounter = 0;

        // Se obtiene el número de líneas de texto que contiene el string words
        List<String> lines = new LinkedList<>(Arrays.asList(words.split("\n")));

        // Se obtiene el alto de la caja de texto
        Rect bounds = new Rect();
        // Measured over the whole string, newlines included, then used as the step between lines.
        paint.getTextBounds(words, 0, words.length(), bounds);

        // Se calcula el interlineado de la caja de texto
        int tHeight = (int) (bounds.height()*1.5);
        // Example: bounds height 40 gives tHeight 60. Three lines give height 180, and
        // paddingBottom 10 sets the view height to 190.
        int height = 0;

        // Se dibuja cada una líneas de texto conteniendo el string words
        for (int i=0; i < lines.size(); i++) {
            if(this.wrapText){
                StaticLayout sl = new StaticLayout(lines.get(i), new TextPaint(paint), getWidth(), Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false);
                // save/restore keeps each line's translation from adding up on the next line.
                canvas.save();
                canvas.translate(x, y+height);
                sl.draw(canvas);
                canvas.restore();
            }else{
                // Si se desea utilizar un doble stroke (utilizado para el texto intekiando con el uso del togle)
                if(this.alternateStroke && lineCounter%2 == 0){
                    // With alternateStroke on, even lines (0, 2, …) are drawn once, with altPaint,
                    // in the fill pass. The stroke pass skips them.
                    if(!typeDraw)
                        canvas.drawText(lines.get(i), x, y + height, this.altPaint);
                }else
                    canvas.drawText(lines.get(i), x, y + height, paint);
            }
            // Counts lines only when alternateStroke is on, so the even/odd test above depends on
            // it.
            if(this.alternateStroke)
                lineCounter++;
            height += tHeight;
        }

        // Se establece el atributo height de la caja de texto
        setHeight(height + getPaddingBottom());

    }

    /**
     * Stroke is drawn before fill, so the fill covers the inner half of the outline and its shadow
     * stays behind.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        float posy = getPaddingTop();
        int posx = getWidth()/2;

        // Se obtiene el alto de la caja de texto con su interlineado y se resta el valor para el ajuste del alto
        // Si el texto se ajusta a la vista se considerará el default paddingTop
        if(!this.wrapText){
            // ascent is negative, so this moves the first baseline down to sit under paddingTop.
            // Example: paddingTop 8 and ascent -30 give 38. StaticLayout draws from the top, so
            // wrapped text needs no shift.
            posy -= this.fillPaint.ascent();
        }

        // Se obtiene el string a cargar en el texto del enlace
        String line = getText().toString();

        // Se dibujan líneas de caracteres con el stroke del paint ('strokePaint')
        drawLines(line, posx, posy, this.strokePaint, canvas, true);

        // Se dibujan líneas de caracteres de su interior con el paint de su interior ('fillPaint')
        drawLines(getText().toString(), posx, posy, this.fillPaint, canvas, false);
    }

    /**
     * True replaces the FontLoader typeface with the default bold one, false puts it back; both
     * paints change at once, keeping outline and fill aligned.
     */
    public void setBold(boolean bBold){
        Typeface typeface = bBold ? Typeface.DEFAULT_BOLD : FontLoader.loadTypeface(getContext());
        this.fillPaint.setTypeface(typeface);
        this.strokePaint.setTypeface(typeface);
    }


}
