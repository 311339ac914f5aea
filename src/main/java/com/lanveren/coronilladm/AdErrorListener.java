/*
 * Ad listener that logs a Spanish description of each load failure code under the ERR_ADs tag,
 * then lets the base AdListener handle the failure as well.
 */
package com.lanveren.coronilladm;

import android.util.Log;

class AdErrorListener extends com.google.android.gms.ads.AdListener {
        final CoronillaContentActivity activity;

        AdErrorListener(CoronillaContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Only codes 0 to 3 have a message; any other code logs nothing but still reaches the
            // base call below.
            switch(errorCode){
                case 0:
                    Log.e("ERR_ADs", "Se recibió una respuesta no válida del servidor de anuncios.");
                    break;
                case 1:
                    Log.e("ERR_ADs", "ID de bloque de anuncios es incorrecto");
                    break;
                case 2:
                    Log.e("ERR_ADs", "Problema con la conexión a internet");
                    break;
                case 3:
                    Log.e("ERR_ADs", "Falta de inventario de anuncios.");
                    break;
            }
            super.onAdFailedToLoad(errorCode);
        }
    }
