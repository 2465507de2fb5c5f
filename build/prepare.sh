#!/bin/bash
# Puts the AARs' classes on the class paths and compiles the resources with Debian's aapt
# (called by Maven in generate-sources; see pom.xml).
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/gen $T/aar/x
res=() pkgs=()
for aar in $T/aar/all/*.aar; do
  name=$(basename "$aar" .aar) x=$T/aar/x/$name
  dest=$T/test-classes
  [ -f $T/aar/main/$name.aar ] && dest=$T/classes
  if [ ! -d "$x" ]; then
    unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $dest -x 'META-INF/MANIFEST.MF'; done
    # This aapt (framework API 29) knows no android:lStar and no <id> tags in values
    [ -d "$x/res" ] && find "$x/res" -name '*.xml' -exec sed -i -e '/android:lStar/d' -e 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
  fi
  [ $dest = $T/classes ] || continue
  [ -d "$x/res" ] && res+=(-S "$x/res")
  [ -s "$x/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml"))
done
rm -rf $T/gen/*
# nor android:dataExtractionRules (API 31): its copy of the manifest goes without it
sed '/android:dataExtractionRules/d' src/main/AndroidManifest.xml > $T/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml -I $FRAMEWORK -S src/main/res "${res[@]}" \
  --extra-packages $(IFS=:; echo "${pkgs[*]}") -J $T/gen -F $T/resources.ap_
# com.example.R is the checked-in one; core's code still reads the styleable index of android:lStar
rm $T/gen/com/example/R.java
find $T/gen -name R.java -exec sed -i 's/\(int ColorStateListItem_lStar\)\( = [0-9]*;\)/\1\2 public static final int ColorStateListItem_android_lStar\2/' {} +
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
