# Run by Maven: unpacks the AARs and their classes into target/classes; aapt makes R for the app,
# stubs/ and each library, and packs resources and assets into target/app.ap_ for Robolectric.
set -e
cd target
rm -rf aar gen
mkdir -p aar gen classes
res="-S ../src/main/res -S ../stubs/res"
pkgs=io.github.yavski.fabspeeddial
for f in dependency/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  # The com.android.support AARs give classes only: their res clashes with androidx appcompat's.
  case "$d" in *-27.0.2) continue ;; esac
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  if [ -d "$d/res" ]; then
    # aapt v1 reads no <id name=...> tag.
    find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J gen --extra-packages "$pkgs" -F app.ap_
javac -nowarn -d classes $(find gen -name R.java)
