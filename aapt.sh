# Unpacks the AAR dependencies and compiles src/main/res with their res/ into R classes and a resource apk.
set -e
cd "$(dirname "$0")"
t=${1:-target}; case $t in /*) ;; *) t=$PWD/$t ;; esac
mkdir -p $t/generated-sources/r $t/classes
for f in $t/aars/*.aar; do n=$(basename "$f" .aar)
  if [ ! -d $t/aar/$n ]; then mkdir -p $t/aar/$n; unzip -qo "$f" -d $t/aar/$n
    [ -f $t/aar/$n/classes.jar ] && unzip -qo $t/aar/$n/classes.jar -d $t/classes -x 'META-INF/*'
    find $t/aar/$n -path '*/res/values*/*.xml' -exec sed -i -E 's#<attr format=\"[^\"]*\" name=\"android:#<attr name=\"android:#g; s#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' {} +
  fi; done
args=(); pk=(com.sina.anime com.tortetor.common com.tortetor.agg com.tortetor.ad com.sina.app.comicreader com.scwang.smartrefresh.layout)
for d in $t/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pk[*]}")"
mkdir -p $t/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.weibo.comic\n' "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
