#!/usr/bin/env bash
# Run by the pom before compiling: unpacks the AARs and the PullToRefresh apklib, then builds
# the resources with Debian's aapt, pinning every resource to the id the committed R.java gives.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p $T/classes $T/test-classes $T/pulltorefresh
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "../$name.aar")
  case $name in monitor|espresso-idling-resource) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$OLDPWD/$dir/classes.jar")
done
(cd $T/pulltorefresh && jar xf ../aar/library.apklib)

LIBRES="-S $T/pulltorefresh/res -S $T/aar/drawee/res -S $T/aar/recyclerview-v7/res"
aapt_package() {
  aapt package -f -m -M src/main/AndroidManifest.xml "$@" -S src/main/res $LIBRES --auto-add-overlay -I $FRAMEWORK
}

# pass 1: what the resources define
rm -rf $T/r0 && mkdir -p $T/r0
aapt_package -J $T/r0

# the ids of the committed R.java, for every (type, name) that pass 1 defined
ids() { awk '/public static final class/ { t = $5 } / int [A-Za-z0-9_]+=0x/ { split($5, a, /[=;]/); print t, a[1], a[2] }' "$1"; }
mkdir -p $T/ids/values
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  ids $T/r0/com/garremex/xiaobao/R.java | grep -v '^styleable ' | sort > $T/r0/defined.txt
  ids src/main/java/com/garremex/xiaobao/R.java | grep -v '^styleable ' | sort |
    join -j1 <(awk '{print $1"/"$2}' $T/r0/defined.txt | sort) <(awk '{print $1"/"$2, $3}' -) |
    awk '{ split($1, k, "/"); if (k[1] == "id") print "  <item type=\"id\" name=\"" k[2] "\"/>";
           print "  <public type=\"" k[1] "\" name=\"" k[2] "\" id=\"" $2 "\"/>" }'
  echo '</resources>'
} > $T/ids/values/public.xml

# pass 2: the R classes and the resource apk
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt_package -S $T/ids --extra-packages com.handmark.pulltorefresh.library:com.facebook.drawee:android.support.v7.recyclerview \
  -A src/main/assets -J $T/generated-sources/r -F $T/xiaobao.ap_
