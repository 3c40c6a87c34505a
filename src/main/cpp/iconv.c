/* A stand-in for the iconv library (character-set conversion), which the code scanner screen
 * ChucNangCameraQuetCode loads for ZBar's native scanner; the registry's copy is built for Android
 * only. The scanner here (stubs: net.sourceforge.zbar, through zxing in Java) converts nothing
 * natively, so this library holds nothing: it only has to load. */
