#!/bin/bash
# Runs in generate-sources (exec-maven-plugin): bash build/android-res.sh JETIFIER_CLASSPATH
# Input: target/aars/*.aar (copied by maven-dependency-plugin:copy-dependencies). Output:
#   target/classes/...                 classes of every AAR (classes.jar + libs/*.jar), so they are on
#                                      the compile and test class paths
#   target/aar/<name>/                 each AAR unpacked (res/, R.txt, AndroidManifest.xml)
#   target/generated-sources/r/        R.java for the app (aapt) + one R.java per AAR package (from its R.txt)
#   target/resources.ap_               the aapt-made resource apk that Robolectric loads
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
APP_PKG=com.example.sanqing
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
JETIFIER_CP=$1
rm -rf $T/aar $T/aars-jetified $T/generated-sources/r $T/r-txt $T/res-app
mkdir -p $T/aar $T/generated-sources/r $T/r-txt $T/classes $T/res-app/values
cp -r src/main/res/. $T/res-app/
# R.id.x must equal ViewIds.x: pin every id of ViewIds.java (public.xml) and declare it (ids.xml)
VIEW_IDS=src/main/java/com/example/sanqing/ViewIds.java
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -oE "public static final int [A-Za-z0-9_]+ = [0-9]+;" $VIEW_IDS |
    awk '{gsub(";","",$7); printf "    <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", $5, $7}'
  echo '</resources>'; } > $T/res-app/values/public.xml
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -oE "public static final int [A-Za-z0-9_]+ = [0-9]+;" $VIEW_IDS |
    awk '{printf "    <item type=\"id\" name=\"%s\"/>\n", $5}'
  echo '</resources>'; } > $T/res-app/values/ids.xml
# SmartRefreshLayout 2.x and materialloadingprogressbar are built on android.support.*: rewrite to androidx
java -cp "$JETIFIER_CP" build/Jetify.java $T/aars $T/aars-jetified 2>&1 | grep -v '^Note:' || true
RES_ARGS=()
LIBS=()
for f in $T/aars-jetified/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  unzip -qo "$f" -d "$d"
  # classes of the AAR onto the class path (META-INF/*.kotlin_module is kept: Kotlin needs it)
  unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
  if [ -d "$d/res" ]; then
    # aapt (v1) cannot read some things aapt2-era AARs contain:
    #  <id name="x"/>                        -> <item type="id" name="x"/>
    #  <attr format="..." name="android:x"/> -> <attr name="android:x"/>   (redefining a framework attr)
    #  forward "@id/x" refs in layouts etc.  -> "@+id/x"
    { grep -rlE --include='*.xml' '<id name=|<attr format="[^"]*" name="android:' "$d/res" || true; } | xargs -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
    { grep -rl --include='*.xml' --exclude-dir='values*' '"@id/' "$d/res" || true; } | xargs -r sed -i 's#"@id/#"@+id/#g'
    RES_ARGS+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    LIBS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1) $d/R.txt")
  fi
done
rm -f $T/classes/META-INF/MANIFEST.MF $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I $FRAMEWORK \
  -S $T/res-app "${RES_ARGS[@]}" \
  -J $T/generated-sources/r \
  --output-text-symbols $T/r-txt \
  -F $T/resources.ap_
# One R class per AAR package: the names from the AAR's own R.txt, the values aapt gave them.
for e in "${LIBS[@]}"; do
  pkg=${e%% *}; rtxt=${e#* }
  [ "$pkg" = "$APP_PKG" ] && continue
  out=$T/generated-sources/r/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR==NR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[k]=v; kind[k]=$1; next }
    { k=$2" "$3; if (!(k in val)) { miss++; next }
      body[$2]=body[$2] "    public static final " kind[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}"
          if (miss) print "android-res: " pkg ": " miss " names of its R.txt are not in the merged resources (left out)" > "/dev/stderr" }' $T/r-txt/R.txt "$rtxt" > "$out"
done
echo "android-res: $(ls $T/aars/*.aar | wc -l) AARs, ${#LIBS[@]} R classes, $(stat -c %s $T/resources.ap_) bytes resources.ap_"
