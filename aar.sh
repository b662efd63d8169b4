#!/bin/sh
# Run by Maven (generate-sources) after maven-dependency-plugin copied the AARs to target/aar/main (compile/runtime) and target/aar/test.
# 1) unzips each AAR and puts its classes.jar (and libs/*.jar) on the class path by extracting it into target/classes (test AARs: target/test-classes);
# 2) compiles app + library resources with aapt into target/resources.ap_, and R.java for the app and for each library package;
# 3) writes Robolectric's test_config.properties pointing at the .ap_.   Usage: sh aar.sh <app package> [<build dir>]
set -e
B=${2:-$PWD/target}; mkdir -p $B/classes $B/test-classes/com/android/tools $B/generated-sources/r
res=; pkgs=
for s in main test; do
  [ $s = main ] && out=$B/classes || out=$B/test-classes
  for a in $B/aar/$s/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && jar xf $a)
    for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && (cd $out && jar xf $j); done
    if [ -d $d/res ]; then
      python3 fixres.py $d/res   # newer libraries: aapt2-only <macro>s, -v31+ folders, android:lStar, percent dimens
      # aapt (v1) rejects what aapt2 takes: a format on a framework attr in a declare-styleable, and <id name=.../>
      find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
        -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
      # ... and an @id/x used in a layout before the @+id/x that declares it
      find $d/res -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
      res="$res -S $d/res"
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n1)"
    fi
  done
done
rm -f $B/classes/META-INF/MANIFEST.MF $B/test-classes/META-INF/MANIFEST.MF
assets=; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay $assets ${pkgs:+--extra-packages ${pkgs#:}} -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $B/generated-sources/r -F $B/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  $B/resources.ap_ $PWD/src/main/AndroidManifest.xml "$1" > $B/test-classes/com/android/tools/test_config.properties
